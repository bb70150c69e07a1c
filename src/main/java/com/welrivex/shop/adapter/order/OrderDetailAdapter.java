/*
 * Lists the goods of an order in item_order_settlement_good rows, each showing the goods name,
 * sale price, quantity and a product image.
 */
package com.welrivex.shop.adapter.order;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {
    public OrderDetailAdapter(@Nullable List<OrderDetail> data) {
        super(R.layout.item_order_settlement_good, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetail item) {
        // The sale price goes through formatTwoDecimals into str_good_price, the option text is
        // cleared, and the quantity gets an X prefix, e.g. 2 shows X2.
        holder.setText(R.id.tv_good_des,item.getGoodsName())
                .setText(R.id.tv_good_price,String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getSalePrice())))
                .setText(R.id.tv_select_params,"")
                .setText(R.id.tv_select_num,"X"+item.getQuantity());

        ImageView imgGood = (ImageView) holder.getView(R.id.img_good);
        // The image is requested at SIGNLE_PRODUCT_SIZE, with ic_default_loading_pic as the
        // placeholder.
        ImageLoadManager.getInstance().loadOptimized(mContext, item.getGoodsImage(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imgGood);
    }
}
