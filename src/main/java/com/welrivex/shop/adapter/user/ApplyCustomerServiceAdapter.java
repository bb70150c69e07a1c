/*
 * Shows an after-sale application list in which group rows (type 1) carry an order number and the
 * order date, and detail rows (type 2) show one purchased good with a status button. Each detail
 * row registers that button as a child click target, so the screen gets taps through the library's
 * child-click callback. The button text comes from the detail's after-sale status, and any status
 * not listed falls back to an unknown-status label.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.AfterSaleOrderDetail;
import com.welrivex.shop.bean.order.AfterSaleOrderInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.Date;
import java.util.List;

public class ApplyCustomerServiceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The data list may be null. Type 1 maps to the group layout and type 2 to the good layout.
     */
    public ApplyCustomerServiceAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_apply_customer_service_group);
        addItemType(2, R.layout.item_apply_customer_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                AfterSaleOrderInfo afterSaleOrderInfo = (AfterSaleOrderInfo) item;
                // The calendar time is read as epoch milliseconds by Date and shown as the day
                // only, for example 2-digit month and day after a 4-digit year.
                helper.setText(R.id.tv_order_num, String.format(mContext.getString(R.string.format_order_num), afterSaleOrderInfo.getOrderNo()))
                        .setText(R.id.tv_order_time, String.format(mContext.getString(R.string.format_place_order_time),
                                DateFormatUtil.format(new Date(afterSaleOrderInfo.getCalendarTime()), "yyyy-MM-dd")));
                break;
            case 2:
                AfterSaleOrderDetail detail = (AfterSaleOrderDetail) item;
                ImageView imageView = helper.getView(R.id.img);
                ImageLoadManager.getInstance().loadOptimized(mContext, detail.getGoodsImage(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imageView);
                // The button's text changes with the status, but it is always registered for child
                // clicks, whatever the status.
                helper.setText(R.id.tv_good_des, detail.getGoodsName())
                        .setText(R.id.tv_good_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(detail.getSubtotal())))
                        .setText(R.id.tv_select_num, "X" + detail.getQuantity())
                        .addOnClickListener(R.id.btn_return_goods_refund);

                // STATUS_RETURN_GOOD_REFUND and STATUS_REMOKE_APPLY share the apply label, so
                // either state invites a new request.
                switch (detail.getAfterSaleStatus()) {
                    case AfterSaleOrderDetail.STATUS_RETURN_GOOD_REFUND:
                    case AfterSaleOrderDetail.STATUS_REMOKE_APPLY:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_return_goods_refund));
                        break;
                    case AfterSaleOrderDetail.STATUS_AUDIT_ING:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_audit_ing));
                        break;
                    case AfterSaleOrderDetail.STATUS_AUDIT_FAILED:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_audit_failed));
                        break;
                    case AfterSaleOrderDetail.STATUS_AUDIT_PASS:
                        // Only the audit-pass state also calls setNestView on the button before
                        // its text is set.
                        helper.setNestView(R.id.btn_return_goods_refund).setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_first_audit_pass));
                        break;
                    case AfterSaleOrderDetail.STATUS_RETURN_GOOD_REFUND_SUCCESS:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_return_good_refund_success));
                        break;
                    case AfterSaleOrderDetail.STATUS_REFUSE_RETURN_GOOD:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_refuse_return_good));
                        break;
                    // Any status code not matched above shows the unknown-status label instead of
                    // leaving the recycled button's old text.
                    default:
                        helper.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_unknown_status));
                        break;
                }
                break;

        }

    }
}
