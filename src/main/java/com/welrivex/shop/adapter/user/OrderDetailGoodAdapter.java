/*
 * Binds each order line item into an item_order_detail_good row: the product image, name, sale
 * price formatted to two decimals, quantity prefixed with "X", and an add-to-cart button. Whether
 * that button is shown is fixed per adapter instance by the constructor flag. Taps on the button
 * are reported through the base adapter's child-click listener.
 */
package com.welrivex.shop.adapter.user;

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

public class OrderDetailGoodAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Defaults to true, so the one-argument constructor always shows the add-to-cart button.
     */
    private boolean showAddCartButton = true;

    public OrderDetailGoodAdapter(@Nullable List<OrderDetail> data) {
        super(R.layout.item_order_detail_good, data);
    }

    public OrderDetailGoodAdapter(@Nullable List<OrderDetail> data, boolean showAddCartButton) {
        super(R.layout.item_order_detail_good, data);
        this.showAddCartButton = showAddCartButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail item) {
        ImageView imageView = helper.getView(R.id.img);
        ImageLoadManager.getInstance().loadOptimized(mContext, item.getGoodsImage()
                , ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic
                , imageView);

        // setGone(view, true) makes the view visible, so the flag reads directly as "show button".
        // A button hidden as GONE receives no taps even though its click listener is still
        // registered.
        helper.setText(R.id.tv_good_des, item.getGoodsName())
                .setText(R.id.tv_good_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getSalePrice())))
                .setText(R.id.tv_select_num, "X" + item.getQuantity())
                .setGone(R.id.btn_add_shopping_cart, showAddCartButton)
                .addOnClickListener(R.id.btn_add_shopping_cart);

    }
}
