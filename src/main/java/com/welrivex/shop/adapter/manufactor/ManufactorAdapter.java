/*
 * Lists manufacturers. Each row shows the logo, name, follower count and bond badge, plus a nested
 * three-column grid of that manufacturer's similar products. convert builds the nested adapter the
 * first time a row view is bound and only swaps its data when the row is recycled. A tap on a
 * nested product goes to the listener set through setOnItemItemClickListener with two positions:
 * the manufacturer row and the product within it. The listener is read at tap time, so it can be
 * set after the adapter is created.
 */
package com.welrivex.shop.adapter.manufactor;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import java.util.List;

/**
 * Description: 生产商Adapter
 */
public class ManufactorAdapter extends BaseQuickAdapter<ShopInfoBean, BaseViewHolder> {

    // fully qualified: the inherited BaseQuickAdapter.OnItemChildClickListener would shadow an import
    private com.welrivex.shop.listener.OnItemChildClickListener itemClickListener;

    /**
     * Can be called at any time, because the nested adapters check the field only when a product
     * is tapped. A null value turns product taps into no-ops.
     */
    public void setOnItemItemClickListener(com.welrivex.shop.listener.OnItemChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ManufactorAdapter(@Nullable List<ShopInfoBean> data) {
        super(R.layout.item_manufactor, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ShopInfoBean item) {
        ImageView logo = holder.getView(R.id.img_manufactor_logo);

        ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(),
                item.getLogo(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, logo);

        holder.setText(R.id.tv_manufactor_name, item.getName())
                .setText(R.id.tv_attention_num, String.format(mContext.getString(R.string.format_attention_num), String.valueOf(item.getFocusNum())))
                .setImageResource(R.id.img_bond, item.isIfBaoding() ? R.mipmap.ic_bond_green : R.mipmap.ic_bond_gray);

        // This RecyclerView belongs to the holder's item view, so it and its adapter persist
        // across rebinds of the same holder.
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_manufactor_product);

        if (CollectionUtils.isNotEmpty(item.getSimilarProductVoList())) {
            // A null adapter means this row view has never been bound. Setup here happens once per
            // view, so recycled rows do not stack extra item decorations.
            if (recyclerView.getAdapter() == null) {
                // The grid has three columns, with a dp_10 spacing decoration.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10), false));

                SimilarProductAdapter productAdapter = new SimilarProductAdapter(item.getSimilarProductVoList());
                // The listener captures the final holder and reads getLayoutPosition only on tap.
                // It reports the outer row that currently shows this grid, not the row at creation
                // time.
                productAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                        if (itemClickListener != null) {
                            // Example: tapping the second product in the fourth manufacturer row
                            // sends outer position 3 and inner position 1.
                            itemClickListener.onItemChildClick(adapter, view, holder.getLayoutPosition(), position);
                        }
                    }
                });

                recyclerView.setAdapter(productAdapter);
            } else {
                ((SimilarProductAdapter) recyclerView.getAdapter()).setNewData(item.getSimilarProductVoList());
            }

            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty or missing product list hides the grid entirely, so a recycled row does not
            // show the previous manufacturer's products.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for a single nested product grid, created once per row view by convert.
     */
    class SimilarProductAdapter extends BaseQuickAdapter<ShopInfoBean.SimilarProductVoListBean, BaseViewHolder> {

        public SimilarProductAdapter(@Nullable List<ShopInfoBean.SimilarProductVoListBean> data) {
            super(R.layout.item_manufactor_product_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopInfoBean.SimilarProductVoListBean item) {
            ImageView imageView = helper.getView(R.id.img);

            ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(),
                    item.getImageUrl(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, imageView);

            // The product price uses the same str_good_price format and two-decimal helper as the
            // home product card.
            helper.setText(R.id.tv_product_name, item.getName())
                    .setText(R.id.tv_product_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getPrice())));
        }
    }
}
