/*
 * Lists ordered goods with their image and name. getIsComment picks a bean hint and, for values 0,
 * 1 and 2, exactly one visible action button: rate now (0), add photos or add a follow-up review
 * (1, split by isPosted), or see the review (2). The hint number comes from getMoreBeans, a string
 * of two colon-separated counts read by sumMoreBeans or parseSecondMoreBean. Once the photo step
 * is done, it comes from getAlreadyBeans instead. Button taps are registered with
 * addOnClickListener and reach the adapter's child-click listener.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

public class EvaluateCenterAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    public EvaluateCenterAdapter(@Nullable List<OrderDetail> data) {
        super(R.layout.item_evaluate_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail orderDetail) {
        ImageView img = helper.getView(R.id.img);
        // The loading placeholder shows until the image arrives, or instead of it.
        ImageLoadManager.getInstance().loadCenterCrop(mContext, orderDetail.getGoodsImage(), R.mipmap.ic_default_loading_pic, img);

        helper.setText(R.id.tv_good_title, orderDetail.getGoodsName());

        // Values other than 0, 1 and 2 set neither the hint nor the buttons, so a recycled row
        // keeps its previous state.
        switch (orderDetail.getIsComment()) {
            case 0: // 待评价
                // With no moreBeans string the hint is hidden, rather than showing 0.
                if (!StringUtils.isEmpty(orderDetail.getMoreBeans())) {
                    // Both parts are added together, so "3:5" gives 8.
                    int moreBeans = sumMoreBeans(orderDetail);
                    helper.setText(R.id.tv_evaluate_des, String.format(
                            mContext.getString(R.string.format_wait_evaluate_hint),
                            moreBeans))
                    .setVisible(R.id.tv_evaluate_des, true);
                }else {
                    helper.setVisible(R.id.tv_evaluate_des, false);
                }
                helper.setVisible(R.id.btn_evaluate_now, true) // 显示"立即评价"按钮
                        .setVisible(R.id.btn_add_slide_show, false) // 隐藏"主买家追加晒图"按钮
                        .setVisible(R.id.btn_additional_evaluate, false) // 隐藏"买家追加评价"按钮
                        .setVisible(R.id.btn_see_evaluate, false) // 隐藏"查看评价"按钮
                        .addOnClickListener(R.id.btn_evaluate_now); // 按钮添加点击事件
                break;
            case 1: // 主买家追加晒图（主买家已经评价过了 追加晒图的文案会变化）
                // Not yet posted: the hint offers the second part of moreBeans as the reward for
                // adding photos.
                if (!orderDetail.isPosted()) { // 主买家没有追评过，所以显示晒图提示
                    if (!StringUtils.isEmpty(orderDetail.getMoreBeans())) { // 计算追评豆子数量
                        // Only the part after the colon counts, so "3:5" gives 5.
                        int moreBeans = parseSecondMoreBean(orderDetail);
                        helper.setText(R.id.tv_evaluate_des, String.format(
                                mContext.getString(R.string.format_wait_slide_show_hint),
                                moreBeans))
                                .setVisible(R.id.tv_evaluate_des, true);
                    } else {
                        helper.setVisible(R.id.tv_evaluate_des, false);
                    }

                    helper.setVisible(R.id.btn_add_slide_show, true) // 显示"主买家追加晒图"按钮
                            .setVisible(R.id.btn_evaluate_now, false) // 隐藏"立即评价"按钮
                            .setVisible(R.id.btn_additional_evaluate, false) // 隐藏"买家追加评价"按钮
                            .setVisible(R.id.btn_see_evaluate, false) // 隐藏"查看评价"按钮
                            .addOnClickListener(R.id.btn_add_slide_show); // 按钮点击事件
                    break;
                } else { // 主买家追评过 显示晒图任务已完成
                    // The hint is shown only if moreBeans is present, but the number it shows is
                    // getAlreadyBeans.
                    if (!StringUtils.isEmpty(orderDetail.getMoreBeans())) {
                        helper.setText(R.id.tv_evaluate_des, String.format(
                                mContext.getString(R.string.format_already_slide_show_hint),
                                orderDetail.getAlreadyBeans()))
                                .setVisible(R.id.tv_evaluate_des, true);
                    } else {
                        helper.setVisible(R.id.tv_evaluate_des, false);
                    }
                    helper.setVisible(R.id.btn_additional_evaluate, true) // 显示"买家追加评价"按钮
                            .setVisible(R.id.btn_evaluate_now, false) // 隐藏"立即评价"按钮
                            .setVisible(R.id.btn_add_slide_show, false) // 隐藏"主买家追加晒图"按钮
                            .setVisible(R.id.btn_see_evaluate, false) // 隐藏"查看评价"按钮
                            .addOnClickListener(R.id.btn_additional_evaluate); // 追加评论 按钮点击事件
                }
                break;
            // Uses the same hint rule as the posted branch of case 1, and leaves the see-review
            // button as the only visible one.
            case 2: // 买家追评完成
                if (!StringUtils.isEmpty(orderDetail.getMoreBeans())) {
                    helper.setText(R.id.tv_evaluate_des, String.format(
                            mContext.getString(R.string.format_already_slide_show_hint),
                            orderDetail.getAlreadyBeans()))
                            .setVisible(R.id.tv_evaluate_des, true);
                } else {
                    helper.setVisible(R.id.tv_evaluate_des, false);
                }
                helper.setVisible(R.id.btn_see_evaluate, true) // 显示"查看评论"按钮
                        .setVisible(R.id.btn_additional_evaluate, false) // 隐藏"买家追加评价"按钮
                        .setVisible(R.id.btn_evaluate_now, false) // 隐藏"立即评价"按钮
                        .setVisible(R.id.btn_add_slide_show, false) // 隐藏"主买家追加晒图"按钮
                        .addOnClickListener(R.id.btn_see_evaluate) // 查看评论 按钮点击事件
                        .addOnClickListener(R.id.btn_additional_evaluate); // 追加评论 按钮点击事件
                break;
        }
    }

    /**
     * Returns the sum of the first two colon-separated parts, and 0 when there are fewer than two
     * parts. A parse error is logged and stops parsing. So "3:x" returns 3, because the first part
     * was already added, while "x:5" returns 0. Parts after the second are ignored.
     */
    private int sumMoreBeans(OrderDetail orderDetail) {
        int moreBeans = 0;
        try {
            if (orderDetail != null &&!StringUtils.isEmpty(orderDetail.getMoreBeans())) {
                String[] split = orderDetail.getMoreBeans().split(":");
                if (split.length >= 2) {
                    moreBeans += Integer.parseInt(split[0]);
                    moreBeans += Integer.parseInt(split[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moreBeans;
    }
    /**
     * Returns the second colon-separated part. It returns 0 when there are fewer than two parts or
     * the part does not parse; for example, "3:x" gives 0.
     */
    private int parseSecondMoreBean(OrderDetail orderDetail) {
        int moreBeans = 0;

        try {
            if (orderDetail != null && !StringUtils.isEmpty(orderDetail.getMoreBeans())) {
                String[] split = orderDetail.getMoreBeans().split(":");
                if (split.length >= 2) {
                    moreBeans = Integer.parseInt(split[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return moreBeans;
    }
}
