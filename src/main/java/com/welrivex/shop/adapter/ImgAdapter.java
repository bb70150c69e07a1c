/*
 * Shows a list of image URL strings, one per row in the order-item layout. Each URL loads into the
 * row's image view at the two-column product size, with a loading placeholder.
 */
package com.welrivex.shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

public class ImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ImgAdapter(@Nullable List<String> data) {
        super(R.layout.item_order_item_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 商品的图片
        ImageView imageView = helper.getView(R.id.img);
        // The application context goes to the loader instead of the adapter's context, so the load
        // request holds no reference to the hosting screen.
        ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(), item, ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, imageView);
    }
}
