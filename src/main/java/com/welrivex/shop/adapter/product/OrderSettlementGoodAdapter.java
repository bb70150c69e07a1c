/*
 * Binds each GoodInfo on the order settlement page into a row with its name, formatted price,
 * selected spec options, quantity and the first SKU image at single-product size.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

/**
 * 订单结算页面的商品列表适配器
 */

public class OrderSettlementGoodAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    public OrderSettlementGoodAdapter(@Nullable List<GoodInfo> data) {
        super(R.layout.item_order_settlement_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfo item) {
        // The price is formatted to two decimals inside str_good_price, and the spec text comes
        // straight from getRuleOptionsStr.
        helper.setText(R.id.tv_good_des, item.getName())
                .setText(R.id.tv_good_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getPrice())))
                .setText(R.id.tv_select_params, item.getRuleOptionsStr())
                .setText(R.id.tv_select_num, "X" + item.getQuantity());
        ImageView img = helper.getView(R.id.img_good);
        ImageLoadManager.getInstance().loadOptimized(mContext, item.getSkuFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, img);
    }
}
