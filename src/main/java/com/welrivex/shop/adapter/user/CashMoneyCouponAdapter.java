/*
 * Lists cash coupons by face value and enables each exchange button only when the amount given
 * through setAmount covers that face value; taps reach the screen through the library's
 * child-click callback.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.Nullable;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.coupon.CashCoupon;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class CashMoneyCouponAdapter extends BaseQuickAdapter<CashCoupon, BaseViewHolder> {
    /**
     * Starts at 0, so every button is disabled until an amount is set; setting it does not rebind
     * rows by itself.
     */
    private double amount;

    public CashMoneyCouponAdapter(@Nullable List<CashCoupon> data) {
        super(R.layout.item_cash_money_coupon, data);
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    protected void convert(BaseViewHolder holder, CashCoupon item) {
        Button button = holder.getView(R.id.btn_exchange);
        // With amount 50, a coupon of face value 50 gets an enabled button and one of 50.01 a
        // disabled one.
        holder.setText(R.id.tv_money, NumberFormatUtil.formatTwoDecimals(item.getFaceValue())).addOnClickListener(R.id.btn_exchange);
        //兑换按钮是否可用
        button.setEnabled(amount >= item.getFaceValue());
    }
}
