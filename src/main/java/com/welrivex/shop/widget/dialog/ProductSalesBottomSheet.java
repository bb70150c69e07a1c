/*
 * Builds the promotion sheet in initContent: it sets the title, wires the close button, shrinks
 * the root view to its content and binds a SaleAdapter to the recycler view. A row click runs
 * dismiss() before it hands the adapter, view and position to the caller's listener.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.sale.SaleInfo;

import java.util.List;

/**
 * Lists a product's promotions, each with its label and its rule descriptions, in the order given,
 * so a clicked position indexes the caller's list. A click closes the sheet and is then passed to
 * the item click listener.
 */
public class ProductSalesBottomSheet extends BaseBottomSheetDialog {
    private List<SaleInfo> saleInfos;
    /**
     * Optional: with a null listener a row click still closes the sheet.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public ProductSalesBottomSheet(Context context, List<SaleInfo> saleInfos,
                                   BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        this.saleInfos = saleInfos;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void initContent() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_product_sales);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The sheet is only as tall as its list.
        findViewById(R.id.layout_root).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SaleAdapter adapter = new SaleAdapter(saleInfos);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // dismiss() runs before the listener, so the sheet closes whether or not a
                // listener is set, and before any code the listener runs.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        // A shared layout, expected to contain the title, close button, layout_root and recycler
        // view looked up in initContent.
        return R.layout.dialog_recyclerview;
    }

    /**
     * Static, so it holds no reference to the dialog. Each row shows only the label and the rule
     * description text.
     */
    static class SaleAdapter extends BaseQuickAdapter<SaleInfo, BaseViewHolder> {

        SaleAdapter(@Nullable List<SaleInfo> data) {
            super(R.layout.item_promotion, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaleInfo item) {
            helper.setText(R.id.tv_label, item.getLabel())
                    .setText(R.id.tv_content, item.getRuleDescriptionStr());
        }
    }
}
