/*
 * Lists ProductBean items in one of two layouts chosen by a single horizontal flag: type 1 uses
 * item_product_h and type 2 uses item_product_v. Both layouts are bound the same way, except that
 * type 1 requests the image at single-product size and type 2 at two-column size. Taps on
 * btn_see_similarity go to the child-click listener.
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

public class ProductListAdapter<T extends ProductBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Defaults to false, so items use the vertical layout until setHorizontal(true) is called.
     */
    private boolean horizontal = false;

    public ProductListAdapter(@Nullable List<T> data) {
        super(data);
        this.setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T entity) {
                // The flag is read each time a type is requested, so while it keeps one value,
                // every item gets the same layout.
                return horizontal ? 1 : 2;
            }
        });
        this.getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_product_h)
                .registerItemType(2, R.layout.item_product_v);

    }

    public void setHorizontal(boolean horizontal) {
        // Rows already on screen keep their layout until the adapter is notified and they are
        // bound again.
        this.horizontal = horizontal;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ImageView img = helper.getView(R.id.img);
        // Type 1, the horizontal row, gets the single-product image size; any other type gets the
        // two-column size.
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
