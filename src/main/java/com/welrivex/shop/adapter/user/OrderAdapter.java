/*
 * Renders a mixed list of order rows in one RecyclerView, where item type 1 is cast to OrderGroup
 * and item type 2 to OrderInfo. convert branches on the item type, fills in the order number,
 * goods count and total, and a goods preview, then shows or hides action buttons according to the
 * customer-facing status code. A single goods line shows one image and name in place; several
 * lines fill a nested horizontal list backed by the inner OrderGoodsAdapter. Item clicks in that
 * inner list are forwarded to this adapter's own item-click listener with the outer row's
 * position, so callers handle a goods tap the same way as a row tap.
 */
package com.welrivex.shop.adapter.user;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class OrderAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Both type codes inflate the same item_order layout, so a holder can be reused between an
     * OrderGroup row and an OrderInfo row. The binding code therefore resets row height and layout
     * visibility itself rather than relying on the holder's previous state.
     */
    public OrderAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_order);
        addItemType(2, R.layout.item_order);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Resources are fetched once per bind and used for the status texts in both branches.
        Resources resources = mContext.getResources();
        ImageView imageView;
        RecyclerView mRecyclerView;
        switch (item.getItemType()) {
            case 1:
                OrderGroup group = (OrderGroup) item;
                // A group with sub items is not drawn as a row here; it is collapsed to zero
                // height (see the else branch below). A group without sub items is drawn from its
                // first OrderInfo.
                if (!group.hasSubItem()) {
                    // Height must be restored because a recycled holder may still carry height 0
                    // from a collapsed group row.
                    helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Both the order number and the status code below come from this first
                    // OrderInfo, while goods count and total price come from the group as a whole.
                    OrderInfo info = group.getFirstOrderInfo();
                    // Buttons registered with addOnClickListener report taps through the base
                    // adapter's child-click listener, not through the item-click listener.
                    helper.setText(R.id.tv_order_name, String.format(mContext.getString(R.string.format_order_num), info.getUniformOrderNumber()))
                            .addOnClickListener(R.id.btn_go_pay)
                            .addOnClickListener(R.id.btn_delete_order)
                            .addOnClickListener(R.id.btn_buy_again)
                            .addOnClickListener(R.id.layout_goods);

                    // 商品总数/总价
                    helper.setText(R.id.tv_goods_num_total_money, String.format(mContext.getString(R.string.format_order_good_num_price)
                            , group.getGoodCount(), NumberFormatUtil.formatTwoDecimals(group.getTotalPrice())));

                    // If the group has no order details, neither goods layout is toggled in this
                    // bind, so the holder keeps whatever goods view it showed before.
                    if (CollectionUtils.isNotEmpty(group.getAllOrderDetails())) {
                        // Exactly one detail uses the single-goods card; two or more use the
                        // horizontal image strip. For example, 3 details take the else branch and
                        // build or refresh the nested list.
                        if (group.getAllOrderDetails().size() == 1) {
                            helper.setGone(R.id.layout_good, true).setGone(R.id.layout_goods, false);
                            imageView = helper.getView(R.id.img);
                            OrderDetail orderDetail = group.getAllOrderDetails().get(0);
                            ImageLoadManager.getInstance().loadOptimized(mContext, orderDetail.getGoodsImage()
                                    , ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic
                                    , imageView);
                            // The single card shows the group's count and total again inside the
                            // card. The layout toggles repeat the ones set above, so the final
                            // state is single card shown and strip gone.
                            helper.setText(R.id.tv_good_des, orderDetail.getGoodsName())
                                    .setText(R.id.tv_good_num_total_money
                                            , String.format(mContext.getString(R.string.format_order_good_num_price)
                                                    , group.getGoodCount(), NumberFormatUtil.formatTwoDecimals(group.getTotalPrice())))
                                    .setGone(R.id.layout_good, true)
                                    .setGone(R.id.layout_goods, false);
                        } else {
                            helper.setGone(R.id.layout_good, false).setGone(R.id.layout_goods, true);
                            mRecyclerView = helper.getView(R.id.recyclerView_goods);
                            // The nested adapter is created only the first time this holder shows
                            // a multi-goods row. Later binds of the same holder only swap the data
                            // with setNewData, so the layout manager and listener are not rebuilt
                            // on every scroll.
                            if (mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                OrderGoodsAdapter adapter = new OrderGoodsAdapter(group.getAllOrderDetails());
                                // The listener captures this helper, so it stays tied to the
                                // holder rather than to the group that was bound when it was
                                // created.
                                adapter.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                                        // The outer listener is looked up at click time, so a
                                        // listener set after binding is still honoured, and a null
                                        // listener makes the tap a no-op.
                                        OnItemClickListener listener = OrderAdapter.this.getOnItemClickListener();
                                        if (listener != null) {
                                            // getLayoutPosition is read when the tap happens, so
                                            // after the holder is recycled it reports the row now
                                            // shown rather than the row that created the listener.
                                            listener.onItemClick(OrderAdapter.this, view, helper.getLayoutPosition());
                                        }
                                    }
                                });
                                mRecyclerView.setAdapter(adapter);
                            } else {
                                ((OrderGoodsAdapter) mRecyclerView.getAdapter()).setNewData(group.getAllOrderDetails());
                            }
                        }
                    }

                    // In this group branch only status codes 0 and 5 change the status text and
                    // buttons. Any other code leaves them as set by the holder's previous bind.
                    if (CollectionUtils.isNotEmpty(info.getOrderStatusCustomerId())) {
                        switch (info.getOrderStatusCustomerId()) {
                            case 0:
                                // 待付款：去支付
                                helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_wait_pay))
                                        .setGone(R.id.btn_search_logistics, false)
                                        .setGone(R.id.btn_delete_order, false)
                                        .setGone(R.id.btn_sure_receive, false)
                                        .setGone(R.id.btn_go_pay, true)
                                        .setGone(R.id.btn_go_evaluate, false)
                                        .setGone(R.id.btn_buy_again, false);
                                break;
                            case 5:
                                // 已取消：删除订单，再次购买：
                                helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_already_cancel))
                                        .setGone(R.id.btn_search_logistics, false)
                                        .setGone(R.id.btn_delete_order, true)
                                        .setGone(R.id.btn_sure_receive, false)
                                        .setGone(R.id.btn_go_pay, false)
                                        .setGone(R.id.btn_go_evaluate, false)
                                        .setGone(R.id.btn_buy_again, true);
                                break;
                        }
                    }
                } else {
                    // Zero height keeps the group in the adapter's data but takes no space on
                    // screen. The next visible bind of this holder restores WRAP_CONTENT.
                    helper.itemView.getLayoutParams().height = 0;
                }
                break;
            // A standalone order is always shown, so the height is reset first, for the same
            // recycling reason as in the group branch.
            case 2:
                helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // This branch takes its number from getOrderNo, while the group branch uses
                // getUniformOrderNumber, and it also registers the evaluate, receive, logistics
                // and refund buttons.
                OrderInfo info = (OrderInfo) item;
                helper.setText(R.id.tv_order_name
                        , String.format(mContext.getString(R.string.format_order_num), info.getOrderNo()))
                        .addOnClickListener(R.id.btn_delete_order)
                        .addOnClickListener(R.id.btn_go_evaluate)
                        .addOnClickListener(R.id.btn_sure_receive)
                        .addOnClickListener(R.id.btn_go_pay)
                        .addOnClickListener(R.id.btn_search_logistics)
                        .addOnClickListener(R.id.btn_buy_again)
                        .addOnClickListener(R.id.layout_goods)
                        .addOnClickListener(R.id.btn_refund);


                // As in the group branch, an empty detail list leaves the goods area untouched.
                // The totals here use the order's amount payable instead of a group total.
                if (CollectionUtils.isNotEmpty(info.getOrderDetails())) {
                    if (info.getOrderDetails().size() == 1) {

                        // The single-goods path writes the count and amount into
                        // tv_good_num_total_money inside the card, while the multi-goods path
                        // below uses tv_goods_num_total_money.
                        imageView = helper.getView(R.id.img);
                        OrderDetail orderDetail = info.getOrderDetails().get(0);
                        ImageLoadManager.getInstance().loadOptimized(mContext, orderDetail.getGoodsImage()
                                , ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic
                                , imageView);
                        helper.setText(R.id.tv_good_des, orderDetail.getGoodsName())
                                .setText(R.id.tv_good_num_total_money
                                        , String.format(mContext.getString(R.string.format_order_good_num_price)
                                                , info.getGoodCount(), NumberFormatUtil.formatTwoDecimals(info.getAmountPayable())))
                                .setGone(R.id.layout_good, true)
                                .setGone(R.id.layout_goods, false);
                    } else {
                        // 多件商品时横向列表展示
                        // 商品总数/总价
                        helper.setText(R.id.tv_goods_num_total_money, String.format(mContext.getString(R.string.format_order_good_num_price)
                                , info.getGoodCount(), NumberFormatUtil.formatTwoDecimals(info.getAmountPayable())))
                                .setGone(R.id.layout_good, false).setGone(R.id.layout_goods, true);
                        mRecyclerView = helper.getView(R.id.recyclerView_goods);
                        // The nested adapter is created once per holder and refreshed with
                        // setNewData on later binds. Its click listener forwards to the outer
                        // item-click listener, as in the group branch.
                        if (mRecyclerView.getAdapter() == null) {
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                            OrderGoodsAdapter adapter = new OrderGoodsAdapter(info.getOrderDetails());
                            adapter.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                                    OnItemClickListener listener = OrderAdapter.this.getOnItemClickListener();
                                    if (listener != null) {
                                        listener.onItemClick(OrderAdapter.this, view, helper.getLayoutPosition());
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            ((OrderGoodsAdapter) mRecyclerView.getAdapter()).setNewData(info.getOrderDetails());
                        }
                    }
                }

                // Each status case sets every action button explicitly, so a recycled holder does
                // not carry buttons over from another order state. Case 2 is the exception: its
                // confirm-receipt button is set separately just below.
                if (CollectionUtils.isNotEmpty(info.getOrderStatusCustomerId())) {
                    switch (info.getOrderStatusCustomerId()) {
                        case 0:
                            // 待付款：去支付
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_wait_pay))
                                    .setGone(R.id.btn_search_logistics, false)
                                    .setGone(R.id.btn_delete_order, false)
                                    .setGone(R.id.btn_sure_receive, false)
                                    .setGone(R.id.btn_go_pay, true)
                                    .setGone(R.id.btn_go_evaluate, false)
                                    .setGone(R.id.btn_buy_again, false)
                                    .setGone(R.id.btn_refund, false);
                            break;
                        // The refund button is shown and labelled as an apply-refund action here.
                        // Calling setVisible(true) undoes any INVISIBLE state left by a review
                        // sub-state from an earlier bind.
                        case 1:
                            // 待发货:不需要展示物流
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_wait_deliver_goods))
                                    .setGone(R.id.btn_search_logistics, false)
                                    .setGone(R.id.btn_delete_order, false)
                                    .setGone(R.id.btn_sure_receive, false)
                                    .setGone(R.id.btn_go_pay, false)
                                    .setGone(R.id.btn_go_evaluate, false)
                                    .setGone(R.id.btn_buy_again, false)
                                    .setText(R.id.btn_refund, mContext.getString(R.string.str_apply_refund))
                                    .setGone(R.id.btn_refund, true)
                                    .setVisible(R.id.btn_refund, true);
                            // The null check is required because a switch on a null boxed or
                            // String value throws NullPointerException. With no system status, the
                            // plain awaiting-shipment view stays as set above.
                            if (info.getOrderStatusSystemId() != null)
                                switch (info.getOrderStatusSystemId()) {
                                    // Each review sub-state changes the display only when the
                                    // order type is the refund type. It then replaces the status
                                    // text with the refund review state, copies that state onto
                                    // the refund button, and makes the button INVISIBLE so it
                                    // keeps its space but cannot be tapped.
                                    case OrderInfo.WAIT_EXAMINE:
                                        // 审批中
                                        if (info.getOrderType() != null && info.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                            helper.setText(R.id.tv_order_status, String.format(mContext.getString(R.string.format_order_refund_status), mContext.getString(R.string.str_wait_examine)))
                                                    .setText(R.id.btn_refund, mContext.getString(R.string.str_wait_examine))
                                                    .setVisible(R.id.btn_refund, false);
                                        }
                                        break;
                                    case OrderInfo.EXAMINE_PASS:
                                        // 审批成功
                                        if (info.getOrderType() != null && info.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                            helper.setText(R.id.tv_order_status, String.format(mContext.getString(R.string.format_order_refund_status), mContext.getString(R.string.str_examine_pass)))
                                                    .setText(R.id.btn_refund, mContext.getString(R.string.str_examine_pass))
                                                    .setVisible(R.id.btn_refund, false);

                                        }
                                        break;
                                    case OrderInfo.EXAMINE_NOT_PASS:
                                        // 审批不通过
                                        if (info.getOrderType() != null && info.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                            helper.setText(R.id.tv_order_status, String.format(mContext.getString(R.string.format_order_refund_status), mContext.getString(R.string.str_examine_not_pass)))
                                                    .setText(R.id.btn_refund, mContext.getString(R.string.str_examine_not_pass))
                                                    .setVisible(R.id.btn_refund, false);
                                        }
                                        break;
                                }
                            break;
                        case 2:
                            // 待收货
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_wait_receive))
                                    .setGone(R.id.btn_search_logistics, true)
                                    .setGone(R.id.btn_delete_order, false)
                                    .setGone(R.id.btn_go_pay, false)
                                    .setGone(R.id.btn_go_evaluate, false)
                                    .setGone(R.id.btn_buy_again, false)
                                    .setGone(R.id.btn_refund, false);
                            // Confirm-receipt is left out of the chain above because its
                            // visibility depends on whether a confirm-warranty time is present.
                            if (CollectionUtils.isNotEmpty(info.getConfirmWarrantyTime())) {
                                // 已有确认保修时间时不显示确认收货
                                helper.setGone(R.id.btn_sure_receive, false);
                            } else {
                                helper.setGone(R.id.btn_sure_receive, true);
                            }
                            break;
                        case 3:
                            // 待评价：去评价，去再次购买
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_wait_evaluate))
                                    .setGone(R.id.btn_search_logistics, false)
                                    .setGone(R.id.btn_delete_order, false)
                                    .setGone(R.id.btn_sure_receive, false)
                                    .setGone(R.id.btn_go_pay, false)
                                    .setGone(R.id.btn_go_evaluate, true)
                                    .setGone(R.id.btn_buy_again, true)
                                    .setGone(R.id.btn_refund, false);
                            break;
                        case 4:
                            // 已完成：删除订单，再次购买
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_already_complete))
                                    .setGone(R.id.btn_search_logistics, false)
                                    .setGone(R.id.btn_delete_order, true)
                                    .setGone(R.id.btn_sure_receive, false)
                                    .setGone(R.id.btn_go_pay, false)
                                    .setGone(R.id.btn_go_evaluate, false)
                                    .setGone(R.id.btn_buy_again, true)
                                    .setGone(R.id.btn_refund, false);
                            break;
                        case 5:
                            // 已取消：删除订单，再次购买：
                            helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_already_cancel))
                                    .setGone(R.id.btn_search_logistics, false)
                                    .setGone(R.id.btn_delete_order, true)
                                    .setGone(R.id.btn_sure_receive, false)
                                    .setGone(R.id.btn_go_pay, false)
                                    .setGone(R.id.btn_go_evaluate, false)
                                    .setGone(R.id.btn_buy_again, true)
                                    .setGone(R.id.btn_refund, false);
                            break;
                    }
                } else {
                    helper.setText(R.id.tv_order_status, resources.getText(R.string.str_order_unkonw_status));
                    // 状态不对的时候不支取任何操作
                    helper.setGone(R.id.btn_search_logistics, false)
                            .setGone(R.id.btn_delete_order, false)
                            .setGone(R.id.btn_sure_receive, false)
                            .setGone(R.id.btn_go_pay, false)
                            .setGone(R.id.btn_go_evaluate, false)
                            .setGone(R.id.btn_buy_again, false)
                            .setGone(R.id.btn_refund, false);
                }
                break;
        }
    }

    /**
     * 订单内商品图片列表
     */
    class OrderGoodsAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

        public OrderGoodsAdapter(@Nullable List<OrderDetail> data) {
            super(R.layout.item_order_item_good, data);
        }

        /**
         * Only the product image is bound here. Taps on an image reach the outer adapter through
         * the item-click listener attached when this adapter is created.
         */
        @Override
        protected void convert(BaseViewHolder helper, OrderDetail item) {
            ImageView imageView = helper.getView(R.id.img);
            ImageLoadManager.getInstance().loadOptimized(mContext, item.getGoodsImage()
                    , ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic
                    , imageView);

        }
    }
}
