/*
 * Binds third-level category cells in item_product_classify3, setting each cell's name and loading
 * its image fit-center with ic_default_loading_pic as the placeholder; it holds no state and
 * registers no listeners, so whoever owns the adapter handles clicks.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.BaseCategoryEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

public class Category3Adapter<T extends BaseCategoryEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
    public Category3Adapter(@Nullable List<T> data) {
        super(R.layout.item_product_classify3, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        holder.setText(R.id.tv_classify,item.getName());
        ImageView imgView = (ImageView) holder.getView(R.id.img_classify);
        ImageLoadManager.getInstance().loadPlaceholderFitCenter(mContext,item.getImgUrl(),R.mipmap.ic_default_loading_pic,imgView);
    }
}
