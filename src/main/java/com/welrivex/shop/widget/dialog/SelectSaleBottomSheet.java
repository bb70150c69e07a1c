/*
 * Bottom-sheet dialog that lists sale options, each row with a checkbox, where the row whose id
 * equals selectedSaleId starts checked. initContent binds the views, sets up the list and makes a
 * row tap click that row's checkbox. A user-driven check change reports the row position to
 * OnSelectChangedListener, and the sheet then closes. The list and the selected id are fixed at
 * construction, while the listener can be replaced through its setter.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.sale.SaleInfo;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import java.util.List;

/**
 * description：选择优惠条件
 */
public class SelectSaleBottomSheet extends BaseBottomSheetDialog {
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OnSelectChangedListener selectListener;
    private List<SaleInfo> saleInfos;
    /**
     * Compared with each SaleInfo's getSaleInfoId() to choose the checked row; if no id matches,
     * every row starts unchecked.
     */
    private long selectedSaleId;

    public SelectSaleBottomSheet(@NonNull Context context,List<SaleInfo> saleInfos, OnSelectChangedListener selectListener, long selectedSaleId) {
        super(context);
        this.saleInfos = saleInfos;
        this.selectListener = selectListener;
        this.selectedSaleId = selectedSaleId;
    }

    @Override
    protected void initContent() {
        // Must run first, because buildContentView and setAdapter use recyclerView, which is null
        // until bound.
        ButterKnife.bind(this);
        buildContentView();
        SaleAdapter adapter = new SaleAdapter(saleInfos);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // A tap anywhere in the row clicks the checkbox, so row taps go through the same
                // change listener as direct checkbox taps.
                AppCompatCheckBox cbSelect = (AppCompatCheckBox) view.findViewById(R.id.cb_select);
                cbSelect.performClick();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_recyclerview;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(CompoundButton button, boolean isChecked, int position);
    }

    public void buildContentView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_05)));
        // Sets the root to wrap content, so the sheet is only as tall as its rows need.
        layoutRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvTitle.setText(getContext().getString(R.string.str_update_sale));
    }

    @OnClick(R.id.ib_close)
    public void onViewClicked() {
        dismiss();
    }

    class SaleAdapter extends BaseQuickAdapter<SaleInfo, BaseViewHolder> {

        public SaleAdapter(@Nullable List<SaleInfo> data) {
            super(R.layout.item_bottom_sheet_select_notmal, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, SaleInfo item) {
            ((AppCompatCheckBox) helper.getView(R.id.cb_select)).setOnCheckedChangeListener(null);
            helper.setText(R.id.tv_content, item.getRuleDescriptionStr())
                    .setChecked(R.id.cb_select, selectedSaleId == item.getSaleInfoId());
            ((AppCompatCheckBox) helper.getView(R.id.cb_select)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a pressed checkbox or a pressed row counts as a user choice, so
                    // programmatic state changes never reach selectListener.
                    if (buttonView.isPressed() || helper.itemView.isPressed()) {
                        if (selectListener != null)
                            selectListener.onSelectChanged(buttonView, isChecked, helper.getLayoutPosition());
                    }
                    // Runs on every check change that reaches this listener, whether or not it was
                    // reported.
                    dismiss();
                }
            });
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }
}
