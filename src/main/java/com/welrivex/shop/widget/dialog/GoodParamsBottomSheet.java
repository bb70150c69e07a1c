/*
 * Takes the parameter list and the finish listener at construction. initContent uses them to fill
 * the layout given by getLayoutResId: a vertical RecyclerView backed by a ParamAdapter over the
 * list, and a finish button.
 */
package com.welrivex.shop.widget.dialog;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.GoodParam;

import java.util.List;

/**
 * Lists a product's parameters, one name and value per row, in the order given. The finish button
 * closes the sheet and then calls the click listener.
 */
public class GoodParamsBottomSheet extends BaseBottomSheetDialog {
    private List<GoodParam> params;
    private View.OnClickListener finishListener;

    public GoodParamsBottomSheet(Activity activity, List<GoodParam> params, View.OnClickListener finishListener) {
        super(activity);
        this.params = params;
        this.finishListener = finishListener;
    }

    @Override
    protected void initContent() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ParamAdapter(params));

        Button btnFinish = (Button) findViewById(R.id.btn_finish);
        // The button text is set here to the complete string, replacing any text in the layout.
        btnFinish.setText(R.string.str_complete);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, and with a null listener the
                // button only closes the sheet.
                dismiss();
                if (finishListener != null) {
                    finishListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_good_params;
    }

    /**
     * Static, so it keeps no reference to the sheet; each row binds one GoodParam to the
     * item_good_param layout.
     */
    static class ParamAdapter extends BaseQuickAdapter<GoodParam, BaseViewHolder> {

        ParamAdapter(@Nullable List<GoodParam> data) {
            super(R.layout.item_good_param, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodParam item) {
            // setText returns the helper, so the name and value are set in one chained call.
            helper.setText(R.id.tv_param_name, item.getName())
                    .setText(R.id.tv_param_value, item.getValue());
        }
    }
}
