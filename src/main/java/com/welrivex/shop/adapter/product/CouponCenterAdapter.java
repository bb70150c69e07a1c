/*
 * Binds coupon-center rows from CouponBean: background, name, value, usage note, validity text and
 * which of two action buttons shows. Taps on both buttons go to the adapter's child click
 * listener, and isHasGet decides which button is visible.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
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

public class CouponCenterAdapter extends BaseQuickAdapter<CouponBean,BaseViewHolder> {


    public CouponCenterAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.item_coupon_center, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean item) {
        holder.setBackgroundRes(R.id.layout_coupon_bg,R.mipmap.bg_coupon_can_receive)
                .setText(R.id.tv_coupon_type_name,item.getName())
                .addOnClickListener(R.id.btn_receive_now)
                .addOnClickListener(R.id.btn_come_in_see);
        //绑定金额
        bindPrice((TextView)holder.getView(R.id.tv_str_coupon_money),
                (TextView)holder.getView(R.id.tv_coupon_money),item);

        //绑定使用说明
        if(!StringUtils.isEmpty(item.getDescription())){
            // A description takes priority. Without one, include or exclude lists show the
            // part-usable text. With none of these, tv_coupon_explain is cleared.
            holder.setText(R.id.tv_coupon_explain,String.format(mContext.getString(R.string.format_coupon_explain),
                    item.getDescription()));
        }else{
            if(!StringUtils.isEmpty(item.getIncludeProducts())||
                    !StringUtils.isEmpty(item.getExcludeProducts())){//部分商品可用
                holder.setText(R.id.tv_coupon_explain,String.format(mContext.getString(R.string.format_coupon_explain),
                        mContext.getString(R.string.str_part_can_use)));
            }else{
                holder.setText(R.id.tv_coupon_explain,"");
            }
        }

        //时间
        if(item.getBeginTime() == 0l && item.getEndTime() == 0l){
            if(item.getDelayDay()>0){//设置多少天后生效
                holder.setText(R.id.tv_coupon_time,String.format(mContext.getString(R.string.format_activity_day),
                        String.valueOf(item.getDelayDay())));
            }else{//设置多少月后生效
                holder.setText(R.id.tv_coupon_time,String.format(mContext.getString(R.string.format_activity_month),
                        String.valueOf(Math.abs(item.getDelayDay()))));
            }

        }else{
            // Either bound may be 0 on its own, and that side then stays an empty string, e.g.
            // with only an end time the from part of format_activity_date is empty.
            String from = "";
            String to = "";
            if(item.getBeginTime() != 0l){
                from = DateFormatUtil.format(new Date(item.getBeginTime()),"yyyy-MM-dd HH:mm:ss");
            }
            if (item.getEndTime() != 0l){
                to = DateFormatUtil.format(new Date(item.getEndTime()),"yyyy-MM-dd HH:mm:ss");

            }
            holder.setText(R.id.tv_coupon_time,String.format(mContext.getString(R.string.format_activity_date),
                    from,to));
        }

        // Exactly one button is visible: once the coupon is got, btn_receive_now is hidden and
        // btn_come_in_see shown, and otherwise the reverse.
        if(item.isHasGet()){
            holder.setGone(R.id.btn_receive_now,false)
                    .setGone(R.id.btn_come_in_see,true);
        }else{
            holder.setGone(R.id.btn_receive_now,true)
                    .setGone(R.id.btn_come_in_see,false);
        }
    }

    /**
     * Shows a discount only when the face value is 0 and a discount is set: face value 0 with
     * discount 8 shows str_discount_symbol and 8, while face value 5 shows str_money_symbol and
     * formatTwoDecimals(5). When both are 0, the money branch is taken.
     */
    private void bindPrice(TextView symbolView, TextView moneyView, CouponBean item){
        if(item.getFaceValue() == 0 && item.getDiscount() != 0){
            symbolView.setText(mContext.getString(R.string.str_discount_symbol));
            moneyView.setText(String.valueOf(item.getDiscount()));
        }else {
            symbolView.setText(mContext.getString(R.string.str_money_symbol));
            moneyView.setText(NumberFormatUtil.formatTwoDecimals(item.getFaceValue()));
        }
    }
}
