/*
 * Renders each coupon row. Its colors and background come from the coupon type and from one status
 * string shared by the whole list. convert first styles the row by type, then bindPriceViews fills
 * the amount, then threshold, count and dates are set. Last, a switch on status does one of three
 * things: it shows a selection checkbox, it shows the arrow, or it replaces the date text with a
 * status label and hides both controls. Only in "canUse" does a checkbox tap reach the listener
 * set through setOnItemCheckedChangeListener, along with the row position. The initially checked
 * row is the one whose record id matches selectedCoupon.
 */
package com.welrivex.shop.adapter.user;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Status shared by every row. The code recognises "unused", "canUse", "cannotUse", "expired"
     * and "use", and only the first two get the colored backgrounds.
     */
    private String status;
    /**
     * Reuses the callback type declared in GoodReceiptAddressAdapter. While it is null, checkbox
     * taps are ignored.
     */
    private GoodReceiptAddressAdapter.OnItemCheckedChangeListener checkedListener;
    /**
     * Coupon whose record id decides which checkbox starts checked in "canUse" mode. When it is
     * null, no row is checked.
     */
    private CouponBean selectedCoupon;



    /**
     * Only stores the coupon and does not refresh any rows. The new check state appears only when
     * rows are bound again, for example after the caller notifies the adapter.
     */
    public void setSelectedCoupon(CouponBean selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public CouponAdapter(@Nullable List<CouponBean> data, String status) {
        super(R.layout.item_use_coupon, data);
        this.status = status;
    }

    /**
     * Same as the two-argument constructor, plus an initial selection that decides the checked row
     * on first bind.
     */
    public CouponAdapter(@Nullable List<CouponBean> data, String status, CouponBean couponBean) {
        super(R.layout.item_use_coupon, data);
        this.status = status;
        this.selectedCoupon = couponBean;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean couponBean) {
        Resources resources = mContext.getResources();

        int bgRes;

        // A type id other than the two constants skips both branches. The background, colors and
        // description then keep whatever a recycled row last had.
        int couponTypeId = couponBean.getCouponTypeId();
        switch (couponTypeId) {
            case CouponBean.COUPON_NORMAL:  //消费券
                // "canUse" and "unused" both count as usable and get the red background. Any other
                // status gets the gray one.
                bgRes = ("canUse".equals(status) || "unused".equals(status)) ?
                        R.mipmap.bg_coupon_red : R.mipmap.bg_coupon_used_gray;

                // Normal coupons show the spend threshold, so its view is made visible here. The
                // cash branch hides it.
                holder.setBackgroundRes(R.id.layout_coupon_bg, bgRes)
                        .setImageResource(R.id.img_arrow, R.mipmap.ic_coupon_right_arrow_yellow)
                        .setVisible(R.id.tv_use_condition, true)  // 显示满多少可用
                        .setTextColor(R.id.tv_str_money, resources.getColor(R.color.coupon_word_yellow))
                        .setTextColor(R.id.tv_coupon_money, resources.getColor(R.color.coupon_word_yellow))
                        .setTextColor(R.id.tv_coupon_des, resources.getColor(R.color.coupon_word_yellow))
                        .setTextColor(R.id.tv_coupon_time, resources.getColor(R.color.coupon_word_yellow))
                        .setTextColor(R.id.tv_coupon_count, resources.getColor(R.color.coupon_word_yellow))
                        .setTextColor(R.id.tv_use_condition, resources.getColor(R.color.coupon_word_red))
                        .setBackgroundRes(R.id.tv_use_condition, R.drawable.shape_coupon_yellow_radius);

                // 描述或者描述的替补情况
                if (!StringUtils.isEmpty(couponBean.getDescription())) {
                    // A description takes priority. Without one, a nonempty include or exclude
                    // product list shows the generic partial-use text.
                    holder.setText(R.id.tv_coupon_des, couponBean.getDescription());
                } else if (!StringUtils.isEmpty(couponBean.getIncludeProducts()) ||
                        !StringUtils.isEmpty(couponBean.getExcludeProducts())) {
                    // If the description and both product lists are empty, the text is cleared.
                    holder.setText(R.id.tv_coupon_des, mContext.getString(R.string.str_part_can_use));
                } else {
                    holder.setText(R.id.tv_coupon_des, "");
                }

                break;
            case CouponBean.CASH_COUPON:  // 现金劵
                // Same status rule as for normal coupons, but with the yellow or gray cash
                // backgrounds.
                bgRes = ("canUse".equals(status) || "unused".equals(status)) ?
                        R.mipmap.bg_cash_coupon_yellow : R.mipmap.bg_cash_coupon_used_gray;

                holder.setBackgroundRes(R.id.layout_coupon_bg, bgRes)
                        .setImageResource(R.id.img_arrow, R.mipmap.ic_coupon_right_arrow_red)
                        .setText(R.id.tv_coupon_des, mContext.getString(R.string.str_cash_coupon_default_des))
                        .setVisible(R.id.tv_use_condition, false)// 隐藏满多少可用
                        .setTextColor(R.id.tv_str_money, resources.getColor(R.color.coupon_word_red))
                        .setTextColor(R.id.tv_coupon_money, resources.getColor(R.color.coupon_word_red))
                        .setTextColor(R.id.tv_coupon_des, resources.getColor(R.color.coupon_word_red))
                        .setTextColor(R.id.tv_coupon_time, resources.getColor(R.color.coupon_word_red))
                        .setTextColor(R.id.tv_coupon_count, resources.getColor(R.color.coupon_word_red))
                        .setTextColor(R.id.tv_use_condition, resources.getColor(R.color.coupon_word_yellow))
                        .setBackgroundRes(R.id.tv_use_condition, R.drawable.shape_coupon_red_radius);

                break;
        }

        TextView tvMoneyStr = holder.getView(R.id.tv_str_money);
        TextView tvMoneyValue = holder.getView(R.id.tv_coupon_money);
        // Runs for every type after the type switch, so the text colors set above apply to the new
        // amount text.
        bindPriceViews(tvMoneyStr, tvMoneyValue, couponBean);

        // The threshold text is filled even for cash coupons, whose threshold view was hidden
        // above.
        holder.setText(R.id.tv_use_condition, String.format(
                resources.getString(R.string.format_coupon_enough),
                couponBean.getEnoughMoney()));

        holder.setText(R.id.tv_coupon_count, String.format(
                mContext.getString(R.string.format_coupon_num),
                couponBean.getCounts()));

        // Both values are millisecond timestamps. If either is 0, the time text is not changed and
        // keeps a recycled row's value. With two real days the result reads
        // "yyyy.MM.dd-yyyy.MM.dd".
        if (couponBean.getBeginTime() != 0 && couponBean.getEndTime() != 0) {
            // 使用日期
            String beginTime = DateFormatUtil.format(new Date(couponBean.getBeginTime()), "yyyy.MM.dd");
            String endTime = DateFormatUtil.format(new Date(couponBean.getEndTime()), "yyyy.MM.dd");
            holder.setText(R.id.tv_coupon_time, beginTime + "-" + endTime);
        }


        // 日期下方的条件 & 隐藏或显示箭头
        switch (status) {
            // "unused" hides the checkbox and shows only the arrow.
            case "unused":
                holder.setVisible(R.id.cb_select, false)
                        .setVisible(R.id.img_arrow, true);
                break;
            // In "canUse" the checkbox replaces the arrow. setChecked runs while a recycled row's
            // listener may still be attached. Every listener here forwards only pressed changes,
            // so this programmatic change never reaches checkedListener.
            case "canUse":
                // 设置选中状态
                holder.setVisible(R.id.cb_select, true)
                        .setVisible(R.id.img_arrow, false)
                        .setChecked(R.id.cb_select, (selectedCoupon != null && selectedCoupon.getCouponRecordId() == couponBean.getCouponRecordId() ? true : false))
                        .setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // isPressed() separates a user tap from the setChecked call made
                                // during binding. The position is read at tap time, so it stays
                                // correct after rows shift.
                                if (buttonView.isPressed() && checkedListener != null) {
                                    checkedListener.onItemChecked(buttonView, isChecked, holder.getLayoutPosition());
                                }
                            }
                        });

                break;
            case "cannotUse":
                // Runs after the date block, so the status label replaces the date range in this
                // row.
                holder.setText(R.id.tv_coupon_time,
                        resources.getString(R.string.str_cannot_use));
                hideSelectAndArrow(couponBean, holder, resources);
                bindExtraInfo(couponBean, holder, resources);
                break;
            // Same as "cannotUse" but with the expired label. The arrow is hidden here and again
            // by hideSelectAndArrow.
            case "expired":
                holder.setText(R.id.tv_coupon_time,
                        resources.getString(R.string.str_expired))
                        .setVisible(R.id.img_arrow, false);
                hideSelectAndArrow(couponBean, holder, resources);
                bindExtraInfo(couponBean, holder, resources);
                break;

            // "use" shows the already-used label in place of the dates.
            case "use":
                holder.setText(R.id.tv_coupon_time,
                        resources.getString(R.string.str_already_use))
                        .setVisible(R.id.img_arrow, false);
                hideSelectAndArrow(couponBean, holder, resources);
                bindExtraInfo(couponBean, holder, resources);
                break;

        }
    }

    /**
     * A face value of 0 with a nonzero discount shows the discount symbol and
     * String.valueOf(discount). Any other case shows the money symbol and the face value passed
     * through NumberFormatUtil.roundToInt. For example, face value 20 goes to the money branch,
     * and a coupon with both values 0 also takes the money branch.
     */
    private void bindPriceViews(TextView tvMoneyStr, TextView tvMoneyValue, CouponBean couponBean) {
        if (couponBean.getFaceValue() == 0 && couponBean.getDiscount() != 0) { // 折扣券
            tvMoneyStr.setText(mContext.getString(R.string.str_discount_symbol));
            tvMoneyValue.setText(String.valueOf(couponBean.getDiscount()));
        } else { // 面值卷 & 现金卷
            tvMoneyStr.setText(mContext.getString(R.string.str_money_symbol));
            tvMoneyValue.setText(String.valueOf(NumberFormatUtil.roundToInt(couponBean.getFaceValue())));
        }
    }

    public void bindExtraInfo(CouponBean couponBean, BaseViewHolder holder, Resources resources) {
        int couponTypeId = couponBean.getCouponTypeId();
        switch (couponTypeId) {
            case CouponBean.COUPON_NORMAL: // 消费券
                break;
            case CouponBean.CASH_COUPON:  // 现金卷
                break;

        }
    }

    /**
     * Hides the checkbox and the arrow. The coupon and resources arguments are not read.
     */
    public void hideSelectAndArrow(CouponBean couponBean, BaseViewHolder holder, Resources resources) {
        holder.setVisible(R.id.cb_select, false)
                .setVisible(R.id.img_arrow, false);
    }

    /**
     * The field is read at tap time, so rows that are already bound also report to the new
     * listener.
     */
    public void setOnItemCheckedChangeListener(GoodReceiptAddressAdapter.OnItemCheckedChangeListener n) {
        this.checkedListener = n;
    }
}
