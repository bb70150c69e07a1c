package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import java.util.List;

/**
 * A bottom sheet for picking one of a list of options, each shown by its content text with a
 * checkbox. The option whose id equals selectedId starts checked. A choice is reported to the
 * listener with the option's position and closes the sheet. The title, the bottom button (which
 * closes the sheet) and the close button are set with the fluent setters before show().
 */
public class NormalSelectBottomSheet<T extends NormalSelectBottomSheet.SelectItem> extends BaseBottomSheetDialog {
    private List<T> items;
    private SelectSaleBottomSheet.OnSelectChangedListener selectListener;
    private long selectedId;
    private String title;
    private String buttonText;
    private boolean showClose = true;

    /**
     * An option of the sheet: the id compared with selectedId and the text shown.
     */
    public interface SelectItem {
        long getId();

        String getContent();
    }

    public NormalSelectBottomSheet(@NonNull Context context, List<T> items,
                                   SelectSaleBottomSheet.OnSelectChangedListener selectListener, long selectedId) {
        super(context);
        this.items = items;
        this.selectListener = selectListener;
        this.selectedId = selectedId;
    }

    public NormalSelectBottomSheet<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Shows the bottom button with this text; without it there is no bottom button.
     */
    public NormalSelectBottomSheet<T> setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public NormalSelectBottomSheet<T> setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    @Override
    protected void initContent() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        View ibClose = findViewById(R.id.ib_close);
        ibClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnBottom = (Button) findViewById(R.id.btn_bottom);
        if (!TextUtils.isEmpty(buttonText)) {
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setText(buttonText);
            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            btnBottom.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_05)));
        OptionAdapter adapter = new OptionAdapter(items);
        // A row tap goes through its checkbox, so row and box take the same path.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                view.findViewById(R.id.cb_select).performClick();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_normal_select;
    }

    class OptionAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        OptionAdapter(@Nullable List<T> data) {
            super(R.layout.item_bottom_sheet_select_notmal, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, T item) {
            AppCompatCheckBox cbSelect = helper.getView(R.id.cb_select);
            // The listener is cleared first, so checking the box while binding reports nothing.
            cbSelect.setOnCheckedChangeListener(null);
            helper.setText(R.id.tv_content, item.getContent())
                    .setChecked(R.id.cb_select, selectedId == item.getId());
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectListener != null) {
                        selectListener.onSelectChanged(buttonView, isChecked, helper.getLayoutPosition());
                    }
                    dismiss();
                }
            });
        }
    }
}
