/*
 * Shows one shop order and lets the user act on it: pay, cancel, delete, confirm receipt, request
 * a refund, buy again, track logistics or chat with support. onCreate sets up the goods list and
 * reads the intent. A parcelled order is drawn at once by bindOrderData. An order id is first
 * fetched by loadOrderDetail, which then calls bindOrderData. With neither, a blocking dialog
 * closes the screen. Server actions report success by posting Position events with status numbers
 * on RxBus, then close the screen. Payment and refund screens report back through onActivityResult
 * by request code, and an unpaid order runs a per-second Handler countdown that onDestroy clears.
 */
package com.welrivex.shop.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.OrderDetailGoodAdapter;
import com.welrivex.shop.bean.CustomerInfo;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.message.LogisticsDetailActivity;
import com.welrivex.shop.ui.order.ApplyRefundActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for a single order, built on BaseLoadingActivity so the loading dialog, loading view and
 * error views come from the base class. It also listens for row taps and row child taps from the
 * goods adapter, and both map a position straight into orderDetails.
 */
public class OrderDetailActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_order_ststus)
    TextView tvOrderStstus;
    @BindView(R.id.img_order_status)
    ImageView imgOrderStatus;
    /**
     * Rewritten once per second by the countdown Handler while an unpaid order still has time
     * left.
     */
    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;
    @BindView(R.id.layout_pay_count_down)
    LinearLayout layoutPayCountDown;
    /**
     * Shown only for status 4 when the order carries a positive calendar time; every other status
     * branch hides it.
     */
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;
    @BindView(R.id.tv_hint_msg)
    TextView tvHintMsg;
    /**
     * Tappable strip; its click opens the logistics screen for this order's id.
     */
    @BindView(R.id.layout_hint_msg)
    RelativeLayout layoutHintMsg;
    @BindView(R.id.layout_order_status)
    RelativeLayout layoutOrderStatus;
    @BindView(R.id.tv_receipt_user)
    TextView tvReceiptUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_receipt_address)
    TextView tvReceiptAddress;
    /**
     * Holds the pay mode and delivery lines; hidden unless the order's pay status equals
     * OrderInfo.PAY_SUCCESS.
     */
    @BindView(R.id.layout_pay_dis_info)
    LinearLayout layoutPayDisInfo;
    @BindView(R.id.tv_order_total_money)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_bean)
    TextView tvBean;
    @BindView(R.id.tv_actual_payment)
    TextView tvActualPayment;
    /**
     * Filled only in the status 0 branch, with the same payable amount shown in tvActualPayment.
     */
    @BindView(R.id.tv_head_actual_payment)
    TextView tvHeadActualPayment;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_place_order_time)
    TextView tvPlaceOrderTime;
    @BindView(R.id.tv_pay_mode)
    TextView tvPayMode;
    @BindView(R.id.tv_distribution_mode)
    TextView tvDistributionMode;
    @BindView(R.id.btn_copy_order_info)
    AppCompatButton btnCopyOrderInfo;
    /**
     * Both contact views are disabled while a support lookup runs and re-enabled when a lookup
     * callback finishes.
     */
    @BindView(R.id.img_contact_service)
    View imgContactService;
    @BindView(R.id.tv_contact_service)
    View tvContactService;
    @BindView(R.id.btn_confirm_receipt)
    AppCompatButton btnConfirmReceipt;
    @BindView(R.id.btn_evaluate_show_order)
    AppCompatButton btnEvaluateShowOrder;
    @BindView(R.id.btn_go_pay)
    AppCompatButton btnGoPay;
    @BindView(R.id.btn_cancel_order)
    AppCompatButton btnCancelOrder;
    @BindView(R.id.btn_delete_order)
    AppCompatButton btnDeleteOrder;
    @BindView(R.id.btn_refund)
    AppCompatButton btnRefund;
    @BindView(R.id.btn_apply_for_after_sale)
    AppCompatButton btnApplyForAfterSale;
    @BindView(R.id.btn_buy_again)
    AppCompatButton btnBuyAgain;
    /**
     * Hidden as a whole for refund orders whose review is pending or passed, which removes every
     * action button at once.
     */
    @BindView(R.id.layout_bottom_operation)
    RelativeLayout layoutBottomOperation;
    @BindView(R.id.recyclerView_orders)
    RecyclerView recyclerViewOrders;

    /**
     * The order on display, from the "orderEntity" extra or from loadOrderDetail; click handlers,
     * payment and chat code read its id, numbers and supplier from here.
     */
    private OrderInfo orderInfo;
    /**
     * Order id from the "orderId" extra; -1 means the extra was absent, and onCreate then has
     * nothing to load.
     */
    private long orderId;
    /**
     * Seconds left before the payment deadline, counted down by the Handler in startCountDown; it
     * can start at zero or below if the deadline has already passed.
     */
    private long countDownSeconds;
    /**
     * Kept only so onDestroy can drop pending countdown messages.
     */
    private Handler countDownHandler;

    /**
     * Created on the first refreshGoodsList call; later calls only notify it.
     */
    private OrderDetailGoodAdapter goodsAdapter;
    /**
     * The one list instance the adapter is built over; bindOrderData clears and refills it in
     * place so the adapter sees new rows, and click handlers index it by adapter position.
     */
    private List<OrderDetail> orderDetails = new ArrayList<>();

    /**
     * Sets the screen title and makes the back button finish the activity.
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_order_detail);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Layout the base class inflates for the content area.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields; everything below reads them, so it must stay ahead of the
        // list setup and data binding.
        ButterKnife.bind(this);

        // The list is configured before any data arrives so refreshGoodsList can attach the
        // adapter directly.
        initRecyclerView();
        initIntentData();

        // A parcelled order takes priority: when the intent carries both an order and an id, no
        // network request is made.
        if (orderInfo != null) {
            bindOrderData();
        } else if (orderId != -1) {
            loadOrderDetail(orderId);
        } else {
            // Neither an order nor an id arrived, so the screen cannot show anything; the dialog
            // is not cancelable, so its confirm button, which finishes the activity, is the only
            // way out.
            new ConfirmDialog().setTitle(getString(R.string.error_params_defect))
                    .setSureText(getString(R.string.str_sure))
                    .setDialogCancelable(false)
                    .setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show(getSupportFragmentManager(), "confirmDialog");
        }
    }

    /**
     * Turns off nested scrolling for the goods list and adds a dp_05 gap between rows.
     */
    public void initRecyclerView() {
        recyclerViewOrders.setNestedScrollingEnabled(false);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOrders.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));
    }

    /**
     * Reads the order parcel only when the extra exists, so orderInfo stays null otherwise; the id
     * falls back to -1 when missing.
     */
    public void initIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("orderEntity")) {
                orderInfo = getIntent().getParcelableExtra("orderEntity");
            }
            orderId = getIntent().getLongExtra("orderId", -1);
        }
    }

    /**
     * Fills every view from orderInfo and does nothing when it is null. The status switch only
     * decides which buttons, texts and backgrounds apply. The address, money, order number and
     * goods list below are set for every status, including an unknown one.
     */
    public void bindOrderData() {
        if (orderInfo != null) {
            //订单状态，0-待付款，1-待发货，2-待收货，3-待评价，4-已完成，5-已取消
            if (CollectionUtils.isNotEmpty(orderInfo.getOrderStatusCustomerId())) {
                switch (orderInfo.getOrderStatusCustomerId()) {
                    // Unpaid: shows the pay and cancel buttons and the payable amount in the
                    // header, and starts the payment countdown from the order's creation time.
                    case 0:
                        btnGoPay.setVisibility(View.VISIBLE);
                        btnCancelOrder.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_orderdetail_wait_pay);
                        layoutHintMsg.setVisibility(View.GONE);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_sign_bg);
                        tvArrivalTime.setVisibility(View.GONE);
                        imgOrderStatus.setVisibility(View.GONE);
                        layoutPayCountDown.setVisibility(View.VISIBLE);
                        tvHeadActualPayment.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getAmountPayable())));
                        startCountDown(orderInfo.getCreatedTime());
                        break;

                    // Awaiting shipment: offers a refund. For refund-type orders, the system
                    // status below then replaces the status text with the refund review state.
                    case 1:
                        btnRefund.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_orderdetail_wait_deliver_goods);
                        layoutHintMsg.setVisibility(View.VISIBLE);
                        tvHintMsg.setText(getString(R.string.str_see_newest_logistics_info));
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_sign_bg);
                        tvArrivalTime.setVisibility(View.GONE);
                        if (orderInfo.getOrderStatusSystemId() != null) {
                            switch (orderInfo.getOrderStatusSystemId()) {
                                // Refund under review: the status text shows the review state, and
                                // the refund button and the whole bottom bar are hidden.
                                case OrderInfo.WAIT_EXAMINE:
                                    if (orderInfo.getOrderType() != null && orderInfo.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                        tvOrderStstus.setText(String.format(getString(R.string.format_order_refund_status), getString(R.string.str_wait_examine)));
                                        btnRefund.setVisibility(View.GONE);
                                        layoutBottomOperation.setVisibility(View.GONE);
                                    }
                                    break;

                                case OrderInfo.EXAMINE_PASS:
                                    if (orderInfo.getOrderType() != null && orderInfo.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                        tvOrderStstus.setText(String.format(getString(R.string.format_order_refund_status), getString(R.string.str_examine_pass)));
                                        btnRefund.setVisibility(View.GONE);
                                        layoutBottomOperation.setVisibility(View.GONE);
                                    }
                                    break;

                                // Refund rejected: only the status text changes; unlike the two
                                // cases above, the refund button and bottom bar stay visible.
                                case OrderInfo.EXAMINE_NOT_PASS:
                                    if (orderInfo.getOrderType() != null && orderInfo.getOrderType() == OrderInfo.ORDERTYPE_REFUND) {
                                        tvOrderStstus.setText(String.format(getString(R.string.format_order_refund_status), getString(R.string.str_examine_not_pass)));
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;

                    // Awaiting receipt: shows the logistics hint and the confirm-receipt button.
                    case 2:
                        tvOrderStstus.setText(R.string.str_orderdetail_wait_receive);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_sign_bg);
                        layoutHintMsg.setVisibility(View.VISIBLE);
                        tvHintMsg.setText(getString(R.string.str_see_newest_logistics_info));
                        tvArrivalTime.setVisibility(View.GONE);
                        btnConfirmReceipt.setVisibility(View.VISIBLE);
                        break;

                    // Awaiting evaluation: offers evaluate, delete, after-sale and buy-again, on
                    // the blue header background.
                    case 3:
                        btnEvaluateShowOrder.setVisibility(View.VISIBLE);
                        btnDeleteOrder.setVisibility(View.VISIBLE);
                        btnApplyForAfterSale.setVisibility(View.VISIBLE);
                        btnBuyAgain.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_orderdetail_wait_evaluate);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_order_detail_express_blue);
                        tvArrivalTime.setVisibility(View.GONE);
                        break;

                    // Completed: same actions as awaiting evaluation, except evaluation.
                    case 4:
                        btnDeleteOrder.setVisibility(View.VISIBLE);
                        btnApplyForAfterSale.setVisibility(View.VISIBLE);
                        btnBuyAgain.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_order_already_complete);
                        layoutHintMsg.setVisibility(View.VISIBLE);
                        tvHintMsg.setText(getString(R.string.str_welcome_shopping));
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_order_detail_express_blue);
                        // Calendar time is treated as epoch milliseconds; for example, 0 or below
                        // skips the line, while a positive value is printed as yyyy-MM-dd HH:mm:ss
                        // in the device's zone.
                        if (orderInfo.getCalendarTime() > 0) {
                            tvArrivalTime.setVisibility(View.VISIBLE);
                            tvArrivalTime.setText(String.format(getString(R.string.format_order_delivery_time), DateFormatUtil.format(new Date(orderInfo.getCalendarTime()), "yyyy-MM-dd HH:mm:ss")));
                        }

                        break;

                    // Cancelled: only buy-again and delete remain, on the gray header background.
                    case 5:
                        btnBuyAgain.setVisibility(View.VISIBLE);
                        btnDeleteOrder.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_order_already_cancel);
                        layoutHintMsg.setVisibility(View.GONE);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_order_detail_express_gray);
                        tvArrivalTime.setVisibility(View.GONE);
                        break;

                    // Unknown status numbers leave the status area as the layout defines it.
                    default:
                        break;
                }
            }

            tvReceiptUser.setText(orderInfo.getConsignee());
            tvReceiptAddress.setText(orderInfo.getFormatAddress());

            // Masks 11-character numbers by keeping the first three and last four characters:
            // "12345678901" becomes "123****8901". Other lengths are shown as they are, and an
            // empty or null number leaves the text view unchanged.
            String mobile = orderInfo.getMobile();
            if (!StringUtils.isEmpty(mobile)) {
                if (mobile.length() == 11) {
                    String showNum = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                    tvPhone.setText(showNum);
                } else {
                    tvPhone.setText(mobile);
                }
            }

            // Every money field is formatted to two decimals and inserted into the same price
            // format string.
            tvOrderTotalMoney.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getSalePriceTotal())));
            tvFreight.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getFreightPayable())));
            tvDiscount.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getDiscount())));
            tvBean.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getBeanReducePrice())));
            tvActualPayment.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderInfo.getAmountPayable())));

            tvOrderNum.setText(String.format(getString(R.string.format_order_num), orderInfo.getOrderNo()));
            tvPlaceOrderTime.setText(String.format(getString(R.string.format_order_place_order_time), orderInfo.getCreatedTimeStr()));
            if (CollectionUtils.isNotEmpty(orderInfo.getPayStatus())) {
                if (orderInfo.getPayStatus() == OrderInfo.PAY_SUCCESS) {
                    // Pay id 0 selects the str_weixin_pay text and any other value
                    // str_zhifubao_pay; the delivery line shows the raw delivery type number.
                    tvPayMode.setText(String.format(getString(R.string.format_order_pay_mode), (orderInfo.getPayId() == 0 ? getString(R.string.str_weixin_pay) : getString(R.string.str_zhifubao_pay))));
                    tvDistributionMode.setText(String.format(getString(R.string.format_order_distribution_type), String.valueOf(orderInfo.getDeliveryTypeId())));
                } else {
                    layoutPayDisInfo.setVisibility(View.GONE);
                }
            } else {
                layoutPayDisInfo.setVisibility(View.GONE);
            }

            // Refills the shared list in place instead of replacing it, because the adapter holds
            // this same instance.
            orderDetails.clear();
            if (CollectionUtils.isNotEmpty(orderInfo.getOrderDetails())) {
                orderDetails.addAll(orderInfo.getOrderDetails());
            }
            refreshGoodsList();
        }
    }

    /**
     * The first call builds the adapter over orderDetails, registers this activity for row and
     * child clicks, and attaches it. Later calls, such as after loadOrderDetail, only tell the
     * adapter that the shared list changed.
     */
    public void refreshGoodsList() {
        if (goodsAdapter == null) {
            goodsAdapter = new OrderDetailGoodAdapter(orderDetails);
            goodsAdapter.setOnItemClickListener(this);
            goodsAdapter.setOnItemChildClickListener(this);
            recyclerViewOrders.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One ButterKnife handler for every action view, dispatched by view id; the order-based cases
     * read orderInfo directly.
     */
    @OnClick({R.id.btn_delete_order, R.id.btn_apply_for_after_sale, R.id.btn_buy_again,
            R.id.btn_evaluate_show_order, R.id.btn_cancel_order, R.id.btn_go_pay, R.id.btn_refund,
            R.id.btn_copy_order_info, R.id.layout_hint_msg, R.id.btn_confirm_receipt,
            R.id.img_contact_service, R.id.tv_contact_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_hint_msg:
                // Logistics are looked up by the order's id, taken from orderInfo rather than from
                // the intent.
                Intent intent = new Intent(this, LogisticsDetailActivity.class);
                intent.putExtra("orderId", orderInfo.getId());
                startActivity(intent);
                break;

            //复制订单编号
            case R.id.btn_copy_order_info:
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(orderInfo.getOrderNo());
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_copy_success));
                break;

            // Both contact views are disabled first so repeated taps cannot start parallel
            // lookups; the chat lookup callbacks turn them back on.
            case R.id.img_contact_service:
            case R.id.tv_contact_service:
                imgContactService.setEnabled(false);
                tvContactService.setEnabled(false);
                contactService();
                break;

            case R.id.btn_cancel_order:
                // Only the sure button sends the request; cancellation is keyed by the order's
                // uniform order number rather than its id.
                new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.hint_confirm_cancel_order))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder(orderInfo.getUniformOrderNumber());
                            }
                        }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;

            case R.id.btn_confirm_receipt:
                // Only the sure button sends the request; receipt is confirmed by order id.
                new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.hint_confirm_confirm_order))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmReceipt(orderInfo.getId());
                            }
                        }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;

            case R.id.btn_go_pay:
                startPayment();
                break;

            case R.id.btn_refund:
                // Passes the whole order plus its consignee name and mobile. Request code 13 makes
                // onActivityResult finish this screen when the refund screen returns RESULT_OK.
                Intent applyIntent = new Intent(this, ApplyRefundActivity.class);
                applyIntent.putExtra("orderEntity", orderInfo);
                applyIntent.putExtra("contactName", orderInfo.getConsignee());
                applyIntent.putExtra("contactMobile", orderInfo.getMobile());
                startActivityForResult(applyIntent, 13);
                break;

            case R.id.btn_delete_order:
                new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.hint_confirm_delete_order))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The current customer status is passed along so the deletion
                                // event carries the status number the order had.
                                deleteOrder(orderInfo.getId(), orderInfo.getOrderStatusCustomerId());
                            }
                        }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;

            case R.id.btn_evaluate_show_order:
                startActivity(new Intent(this, EvaluateCenterActivity.class));
                break;

            case R.id.btn_apply_for_after_sale:
                startActivity(new Intent(this, ApplyCustomerServiceActivity.class));
                break;

            case R.id.btn_buy_again:
                // Builds a map from goods id to a request carrying that row's quantity; if two
                // rows share a goods id, the later row's entry replaces the earlier one.
                Map<Long, GetGoodInfoListByIds> params = new HashMap<>();
                for (OrderDetail detail : orderDetails) {
                    params.put(detail.getGoodsId(), new GetGoodInfoListByIds(1, detail.getQuantity(), null));
                }
                startActivity(OrderSettlementActivity.createIntent(this, params, null, null));
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter was built over orderDetails, so the tapped position indexes it directly; the
        // product screen opens on the row's product and goods ids.
        OrderDetail orderDetail = orderDetails.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(this, orderDetail.getProductId(), orderDetail.getGoodsId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.btn_add_shopping_cart:
                final OrderDetail orderDetail = orderDetails.get(position);
                RxBus.getInstance().post(new AddCartEvent(orderDetail.getProductId(),
                        orderDetail.getGoodsId(),
                        orderDetail.getQuantity(), new ResponseCallback() {
                    @Override
                    public void onResponse(ResultCode resultCode) {
                        // A GOOD_STORE_NOT_WORTH result opens a dialog offering similar products
                        // for this row; any other result code shows the generic add-to-cart error
                        // toast.
                        if (resultCode == ResultCode.GOOD_STORE_NOT_WORTH) {
                            new ConfirmDialog().setContent(getString(R.string.hint_good_store_no_worth))
                                    .setSureText(getString(R.string.str_see_similarity))
                                    .setSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //查看同类产品
                                            startActivity(LookSimilarActivity.newIntent(OrderDetailActivity.this,
                                                    orderDetail.getProductId(),
                                                    orderDetail.getGoodsId(),
                                                    orderDetail.getGoodsName(),
                                                    orderDetail.getGoodsImage(),
                                                    orderDetail.getSubtotal()));

                                        }
                                    })
                                    .setCancelText(getString(R.string.str_cancel))
                                    .setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show(getSupportFragmentManager(), "confirmDialog");
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_add_goods_to_shop_cart));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish shows the success toast; onResponse above covers the other
                        // outcomes.
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_add_success));
                    }
                }));
                break;
        }
    }

    /**
     * Deletes the order on the server. The request runs on the IO scheduler and results arrive on
     * the main thread. The loading dialog shows at subscription, and the chain is bound to DESTROY
     * so no callback runs after the activity is destroyed.
     */
    private void deleteOrder(final Long orderId, final int statusCode) {
        ApiClient.getInstance().getOrderApi()
                .deleteOrder(orderId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.hint_delete_order_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_delete_order_success));
                            // Posts the status number the deleted order had, then closes the
                            // screen through the base class's delayed finish so the toast can be
                            // seen.
                            RxBus.getInstance().post(new Position(statusCode));
                            finishDelayed();
                        } else {
                            // A non-empty server message is shown as it is; otherwise the local
                            // failure text is used.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.error_delete_order_failed) : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_delete_order_failed));
                    }
                });
    }

    /**
     * Cancels by uniform order number for the current user, with the same threading, loading and
     * DESTROY binding as deleteOrder.
     */
    private void cancelOrder(String orderNum) {
        ApiClient.getInstance().getOrderApi()
                .cancelOrder(UserManager.getInstance().getUserId(), orderNum, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.hint_cancel_order_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_cancel_order_success));
                            // Two events go out, 0 and then 5, the status number the order leaves
                            // and the one it enters.
                            RxBus.getInstance().post(new Position(0));
                            RxBus.getInstance().post(new Position(5));
                            finishDelayed();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.error_cancel_order_failed) : bean.getMessage());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_cancel_order_failed));
                    }
                });
    }

    /**
     * Confirms receipt by order id, with the same threading and lifecycle binding as the other
     * order actions.
     */
    private void confirmReceipt(long orderId) {
        ApiClient.getInstance().getOrderApi()
                .confirmReceipt(orderId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_confirm_receipt_success));
                            // Posts status numbers 2 and then 4, then finishes immediately rather
                            // than with the delayed finish used by delete and cancel.
                            RxBus.getInstance().post(new Position(2));
                            RxBus.getInstance().post(new Position(4));
                            finish();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.error_confirm_receipt_failed) : bean.getMessage());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_confirm_receipt_failed));
                    }
                });
    }

    /**
     * Finds the support contact for this order's supplier and opens chat. A cached CustomerInfo is
     * stored under the order number joined with the supplier id: order number "A100" and supplier
     * 7 give the key "A1007". The cache is used only if it holds a user name and a supplier id; it
     * is then checked against the server. Any miss, bad code, empty content or error falls back to
     * loadCustomerAndChat.
     */
    private void contactService() {
        // With no order loaded the supplier id becomes -1, which skips the cache and goes straight
        // to the type-based lookup with -1.
        final long supplierId = orderInfo != null ? orderInfo.getSupplierId() : -1;
        if (supplierId != -1) {
            CustomerInfo customerInfo = PrefsUtils.getObject(getApplicationContext(),
                    orderInfo.getOrderNo() + supplierId, CustomerInfo.class);
            if (customerInfo != null && !StringUtils.isEmpty(customerInfo.getUserName())
                    && customerInfo.getSupplierId() != null) {
                ApiClient.getInstance().getCommentApi().
                        getCustomerInfo(customerInfo.getId(), supplierId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<BaseBean<CustomerInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                            @Override
                            public void accept(BaseBean<CustomerInfo> customerInfoBaseBean) throws Exception {
                                // A valid answer refreshes the cache, opens chat with the returned
                                // IM user name and this order's id, and re-enables the contact
                                // views.
                                if (customerInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                        && customerInfoBaseBean.getContent() != null) {
                                    hideLoading();
                                    cacheCustomerInfo(orderInfo, customerInfoBaseBean.getContent());
                                    startActivity(new Intent(OrderDetailActivity.this, ChatActivity.class)
                                            .putExtra("chatUserName", customerInfoBaseBean.getContent().getImUserName())
                                            .putExtra("orderId", orderInfo.getId()));
                                    imgContactService.setEnabled(true);
                                    tvContactService.setEnabled(true);
                                } else {
                                    loadCustomerAndChat(supplierId);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                loadCustomerAndChat(supplierId);
                            }
                        });
            } else {
                loadCustomerAndChat(supplierId);
            }
        } else {
            loadCustomerAndChat(supplierId);
        }
    }

    /**
     * Asks the server for a support contact for the supplier and the current user. On success with
     * content, chat opens with the contact's IM user name and the order id. Contacts flagged by
     * isXhCustomer are not cached, so the next tap repeats this lookup. Both the success and error
     * paths re-enable the contact views.
     */
    private void loadCustomerAndChat(long supplierId) {
        ApiClient.getInstance().getCommentApi().
                getCustomerByType(supplierId, 1, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<CustomerInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                    @Override
                    public void accept(BaseBean<CustomerInfo> customerInfoBaseBean) throws Exception {
                        hideLoading();
                        if (customerInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (customerInfoBaseBean.getContent() != null) {
                                if (!customerInfoBaseBean.getContent().isXhCustomer()) {
                                    cacheCustomerInfo(orderInfo, customerInfoBaseBean.getContent());
                                }

                                startActivity(new Intent(OrderDetailActivity.this, ChatActivity.class)
                                        .putExtra("chatUserName", customerInfoBaseBean.getContent().getImUserName())
                                        .putExtra("orderId", orderInfo.getId()));
                            } else {
                                // A success code with no content is reported as no contact found,
                                // and chat is not opened.
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_not_found_customer));
                            }

                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(customerInfoBaseBean.getMessage()) ?
                                    getString(R.string.error_data_loading_failed) : customerInfoBaseBean.getMessage());
                        }

                        imgContactService.setEnabled(true);
                        tvContactService.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                        imgContactService.setEnabled(true);
                        tvContactService.setEnabled(true);
                    }
                });
    }

    /**
     * Writes the contact under the same order-number-plus-supplier-id key that contactService
     * reads; nothing is stored when the order is null.
     */
    private void cacheCustomerInfo(OrderInfo orderInfo, CustomerInfo customerInfo) {
        if (orderInfo != null) {
            PrefsUtils.putObject(getApplicationContext(),
                    orderInfo.getOrderNo() + orderInfo.getSupplierId(), customerInfo);
        }
    }

    /**
     * Fetches the order by id when only an id was passed. A success with content becomes
     * orderInfo, is drawn by bindOrderData, and then the loading view is hidden. An empty success
     * or a failure code goes to the base class's bean error display. A thrown error goes to its
     * throwable error display. The error text prefers the server's message when one is present.
     */
    private void loadOrderDetail(long orderId) {
        ApiClient.getInstance().getOrderApi()
                .getOrderDetail(orderId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<OrderInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<OrderInfo>>() {
                    @Override
                    public void accept(BaseBean<OrderInfo> orderInfoBaseBean) throws Exception {
                        hideLoading();
                        if (orderInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (orderInfoBaseBean.getContent() != null) {
                                orderInfo = orderInfoBaseBean.getContent();
                                bindOrderData();

                                hideLoadingView();

                            } else {
                                showBeanError(orderInfoBaseBean, getString(R.string.error_not_found_customer));
                            }

                        } else {
                            showBeanError(orderInfoBaseBean, StringUtils.isEmpty(orderInfoBaseBean.getMessage()) ?
                                    getString(R.string.error_data_loading_failed) : orderInfoBaseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                    }
                });
    }

    /**
     * Counts down to a deadline 30 minutes after the creation time, given in epoch milliseconds.
     * For example, an order created at 10:00:00 and opened at 10:12:30 gets a deadline of
     * 10:30:00, so 1050 seconds remain. The Handler redraws the text, decrements the counter and
     * schedules itself one second later. When the counter reaches zero it sends no further
     * message, so the text keeps its last drawn value.
     */
    private void startCountDown(long createTime) {
        final String countDownFormat = getString(R.string.format_order_time_count_down);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(createTime));
        calendar.add(Calendar.MINUTE, 30);
        long futureTimeStamp = calendar.getTimeInMillis();
        // Integer division drops the sub-second part, and a deadline already in the past gives
        // zero or less, so the first message draws nothing.
        countDownSeconds = (futureTimeStamp - System.currentTimeMillis()) / 1000;

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (countDownSeconds > 0) {
                    // 1050 seconds split into 17 minutes and 30 seconds; values below 10 get a
                    // leading zero, so 5 is shown as "05".
                    long minute = countDownSeconds / 60;
                    long second = countDownSeconds % 60;

                    tvTimeCountDown.setText(String.format(countDownFormat,
                            (minute < 10 ? "0" + minute : "" + minute),
                            (second < 10 ? "0" + second : "" + second)));
                    countDownSeconds--;
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
        countDownHandler = handler;
        // The first message is sent at once so the text appears without waiting a second.
        handler.sendEmptyMessage(0);
    }

    /**
     * Joins the goods names with "&" ("Tea" and "Cup" become "Tea&Cup") and passes the result as
     * both product name and description. The Timeout event is posted before the payment screen
     * opens. The screen receives a one-item order list and the payable amount, under request code
     * 9, which onActivityResult routes to handlePayResult.
     */
    private void startPayment() {
        StringBuffer stringBuffer = new StringBuffer();
        for (OrderDetail orderDetail : orderDetails) {
            if (!StringUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append("&");
            }

            stringBuffer.append(orderDetail.getGoodsName());
        }

        String name = stringBuffer.toString();

        RxBus.getInstance().post(new Timeout());

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putParcelableArrayListExtra("orderEntitys", new ArrayList<>(Collections.singletonList(orderInfo)));
        intent.putExtra("price", orderInfo.getAmountPayable());
        intent.putExtra("productName", name);
        intent.putExtra("productDes", name);
        startActivityForResult(intent, 9);
    }

    /**
     * Maps the payment screen's result code: 0 is success and opens the pay-success screen with
     * this order and the pay type; -1 is failure and -2 is cancellation, both shown only as
     * toasts; other values are ignored.
     */
    private void handlePayResult(int payResult, int payType) {
        switch (payResult) {
            case 0:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_success_msg));
                startActivity(new Intent(this, OrderPaySuccessActivity.class)
                        .putParcelableArrayListExtra("orderEntitys", new ArrayList<>(Collections.singletonList(orderInfo)))
                        .putExtra("payType", payType));
                break;

            case -1:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_failed_msg));
                break;

            case -2:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_cancel_msg));
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on RESULT_OK. Code 9 comes back from startPayment; a missing payResult extra
     * defaults to -1, which handlePayResult reports as a failure. Code 13 comes back from the
     * refund screen and closes this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                handlePayResult(data.getIntExtra("payResult", -1), data.getIntExtra("payType", -1));
            } else if (requestCode == 13) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so the Handler does not keep updating views after the
        // activity is destroyed.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The base class's retry hook; this screen does nothing on retry.
     */
    @Override
    protected void onRetry() {

    }

}
