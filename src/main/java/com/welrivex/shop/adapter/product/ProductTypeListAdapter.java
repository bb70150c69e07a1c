/*
 * Does the same two-layout product binding as ProductListAdapter, but for ProductBean only and
 * starting in the horizontal layout. The horizontal flag can be set only through the two-argument
 * constructor. It picks type 1 (item_product_h) or type 2 (item_product_v) for every item, and the
 * type in turn picks the image size.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class ProductTypeListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Defaults to true, unlike ProductListAdapter, so the one-argument constructor gives
     * horizontal rows.
     */
    private boolean horizontal = true;

    public ProductTypeListAdapter(@Nullable List<ProductBean> data) {
        super(data);
        this.setMultiTypeDelegate(new MultiTypeDelegate<ProductBean>() {
            @Override
            protected int getItemType(ProductBean entity) {
                // The field is read at call time, not when the delegate is created, so the
                // assignment in the second constructor still takes effect.
                return horizontal ? 1 : 2;
            }
        });
        this.getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_product_h)
                .registerItemType(2, R.layout.item_product_v);
    }

    public ProductTypeListAdapter(@Nullable List<ProductBean> data, boolean horizontal) {
        this(data);
        // This runs after this(data) has registered both types; because getItemType reads the
        // field at call time, the order is harmless.
        this.horizontal = horizontal;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView img = helper.getView(R.id.img);
        // Type 1 gets the single-product image size, and type 2 gets the two-column size.
        ImageSizeType imageSizeType = helper.getItemViewType() == 1 ? ImageSizeType.SIGNLE_PRODUCT_SIZE : ImageSizeType.TWOCOLUMN_PRODUCT;
        ImageLoadManager.getInstance()
                .loadOptimized(mContext.getApplicationContext(), item.getImageUrl(), imageSizeType, R.mipmap.ic_default_loading_pic, img);
        helper.setText(R.id.tv_good_title, item.getName())
                .setText(R.id.tv_good_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getDefaultPrice())))
                .setText(R.id.tv_sales_volume, String.format(mContext.getString(R.string.format_sales_volume), NumberFormatUtil.intToString(item.getTotalSales())))
                .setText(R.id.tv_favorable_rate, String.format(mContext.getString(R.string.format_favorable_rate), NumberFormatUtil.roundToInt(item.getTotalPraiseRate())))
                .addOnClickListener(R.id.btn_see_similarity);
    }
}
