package com.welrivex.shop.adapter.manufactor;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

/**
 * Description: 关注的Adapter
 */
public class AttentionManufactorAdapter extends BaseQuickAdapter<ShopInfoBean, BaseViewHolder> {

    public AttentionManufactorAdapter(@Nullable List<ShopInfoBean> data) {
        // Every row uses the item_attention_manufactor layout. A null list is accepted, as the
        // annotation marks.
        super(R.layout.item_attention_manufactor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfoBean item) {
        ImageView logo = helper.getView(R.id.img_manufactor_logo);

        // The logo loads with the application context and the two-column product image size,
        // showing the default loading picture first.
        ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(),
                item.getLogo(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, logo);

        // The chained setters fill the name and the formatted follower count. The bond icon is
        // green when isIfBaoding is true and gray otherwise.
        helper.setText(R.id.tv_manufactor_name, item.getName())
                .setText(R.id.tv_attention_num, String.format(mContext.getString(R.string.format_attention_num), String.valueOf(item.getFocusNum())))
                .setImageResource(R.id.img_bond, item.isIfBaoding() ? R.mipmap.ic_bond_green : R.mipmap.ic_bond_gray);
    }
}
