/*
 * Lists return and refund records, each row using the after-sale good layout to show the order
 * header, the good and a status label chosen from the numeric return status id. A record without
 * an order detail gets its image reset to the placeholder and every text blanked. Rows are
 * recycled, so without this they would keep the content of an earlier record.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.Date;
import java.util.List;

public class ApplyRecordAdapter extends BaseQuickAdapter<ReturnGoodBean, BaseViewHolder> {
    public ApplyRecordAdapter(@Nullable List<ReturnGoodBean> data) {
        // Reuses the same row layout as the after-sale detail rows.
        super(R.layout.item_apply_customer_service, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReturnGoodBean item) {
        ImageView imageView = holder.getView(R.id.img);
        // A record whose order detail is null has its row cleared.
        if (item.getOrderDetail() != null) {
            OrderDetail orderDetail = item.getOrderDetail();
            ImageLoadManager.getInstance().loadOptimized(mContext, orderDetail.getGoodsImage(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imageView);
            // setGone with true makes the order header visible for records that have a detail.
            holder.setGone(R.id.layout_order_header, true)
                    .setText(R.id.tv_order_num, String.format(mContext.getString(R.string.format_order_num), item.getOrderInfoNo()))
                    .setText(R.id.tv_order_time, String.format(mContext.getString(R.string.format_apply_return_good_refund_time),
                            DateFormatUtil.format(new Date(item.getCreatedTime()), "yyyy-MM-dd")))
                    .setText(R.id.tv_good_des, orderDetail.getGoodsName())
                    .setText(R.id.tv_good_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderDetail.getSubtotal())))
                    .setText(R.id.tv_select_num, String.format(mContext.getString(R.string.format_good_num), String.valueOf(orderDetail.getQuantity())))
                    .addOnClickListener(R.id.btn_return_goods_refund);

            // Ids 0 and 5 share the apply label, and ids 1 to 4 and 6 each have their own label;
            // any other id shows the unknown-status label.
            switch (item.getReturnStatusId()) {
                case 0:
                case 5:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_return_goods_refund));
                    break;
                case 1:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_audit_ing));
                    break;
                case 2:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_audit_failed));
                    break;
                case 3:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_first_audit_pass));
                    break;
                case 4:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_return_good_refund_success));
                    break;
                case 6:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_refuse_return_good));
                    break;
                default:
                    holder.setText(R.id.btn_return_goods_refund, mContext.getString(R.string.str_unknown_status));
                    break;
            }

        } else {
            // Blanks every text the detail branch would set, so a recycled row shows nothing from
            // its previous record.
            imageView.setImageResource(R.mipmap.ic_default_loading_pic);
            holder.setText(R.id.tv_order_num, "")
                    .setText(R.id.tv_order_time, "")
                    .setText(R.id.tv_good_des, "")
                    .setText(R.id.tv_good_price, "")
                    .setText(R.id.tv_select_num, "")
                    .setText(R.id.btn_return_goods_refund, "");
        }
    }
}
