/*
 * Shows one order group passed in through the "orderGroup" intent extra: its status, receiver,
 * money breakdown and line items, plus the actions that fit its state. onCreate binds views,
 * prepares the list, reads the group and only then renders it, because showOrderInfo reads
 * orderGroup. For an unpaid group, a main-thread Handler counts down the 30-minute payment window
 * once per second while holding a partial wake lock, released on expiry or in onDestroy. The
 * actions are delete, cancel, buy again, pay, add to cart and contact service. They go through the
 * order and comment APIs, RxBus events and other activities, and refresh other screens by posting
 * Position events.
 */
package com.welrivex.shop.ui.mine;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives item clicks and item-child clicks from the adapter; both map the adapter position
 * straight into orderDetails.
 */
public class OrderGroupActivity extends BaseLoadingActivity
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.img_order_status)
    ImageView imgOrderStatus;
    @BindView(R.id.tv_order_ststus)
    TextView tvOrderStstus;
    @BindView(R.id.layout_hint_msg)
    RelativeLayout layoutHintMsg;
    @BindView(R.id.layout_order_status)
    RelativeLayout layoutOrderStatus;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.img_contact_service)
    View imgContactService;
    @BindView(R.id.tv_contact_service)
    View tvContactService;
    @BindView(R.id.tv_receipt_user)
    TextView tvReceiptUser;
    @BindView(R.id.tv_receipt_address)
    TextView tvReceiptAddress;
    @BindView(R.id.recyclerView_orders)
    RecyclerView recyclerViewOrders;
    @BindView(R.id.tv_order_total_money)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_bean)
    TextView tvBean;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_actual_payment)
    TextView tvActualPayment;
    @BindView(R.id.tv_hint_msg)
    TextView tvHintMsg;
    @BindView(R.id.btn_buy_again)
    AppCompatButton btnBuyAgain;
    @BindView(R.id.btn_delete_order)
    AppCompatButton btnDeleteOrder;
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;
    @BindView(R.id.btn_cancel_order)
    AppCompatButton btnCancelOrder;
    @BindView(R.id.btn_go_pay)
    AppCompatButton btnGoPay;
    @BindView(R.id.tv_head_actual_payment)
    TextView tvHeadActualPayment;
    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;
    @BindView(R.id.layout_pay_count_down)
    LinearLayout layoutPayCountDown;
    @BindView(R.id.btn_apply_for_after_sale)
    AppCompatButton btnApplyForAfterSale;
    @BindView(R.id.btn_evaluate_show_order)
    AppCompatButton btnEvaluateShowOrder;
    @BindView(R.id.btn_copy_order_info)
    AppCompatButton btnCopyOrderInfo;
    @BindView(R.id.tv_place_order_time)
    TextView tvPlaceOrderTime;
    @BindView(R.id.tv_pay_mode)
    TextView tvPayMode;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_distribution_mode)
    TextView tvDistributionMode;
    private OrderDetailGoodAdapter orderDetailAdapter;
    /**
     * The list the adapter is built on; showOrderInfo refills it in place with clear and addAll,
     * so the adapter keeps the same list reference and notifyDataSetChanged sees the new rows.
     */
    private List<OrderDetail> orderDetails = new ArrayList<>();

    /**
     * Null until loadOrderGroupFromIntent finds the extra; the click, payment and chat paths read
     * it directly.
     */
    private OrderGroup orderGroup;
    /**
     * Seconds left to pay, set by startCountDown and decremented by the countdown Handler on each
     * tick.
     */
    private long countDownSeconds;
    /**
     * Non-null only once a countdown has started; onDestroy uses this as the signal to release the
     * wake lock and drop pending ticks.
     */
    private Handler countDownHandler;
    /**
     * Holds the pay-mode and delivery rows; hidden when the first order is not paid.
     */
    @BindView(R.id.layout_pay_dis_info)
    LinearLayout layoutPayDisInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_order_detail);
        // The back button closes the screen without returning a result.
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initRecyclerView();
        // Must run before showOrderInfo, which does nothing while orderGroup is still null.
        loadOrderGroupFromIntent();
        showOrderInfo();
    }

    @Override
    protected void onRetry() {

    }

    public void initRecyclerView() {
        // The list does not run its own nested scrolling; the adapter is attached later by
        // refreshOrderAdapter, not here.
        recyclerViewOrders.setNestedScrollingEnabled(false);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOrders.addItemDecoration(new SpaceItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.dp_05)));
    }

    public void loadOrderGroupFromIntent() {
        if (getIntent() != null) {
            // When the extra is missing, the field stays null and the screen closes through
            // finishDelayed; showOrderInfo still runs after this but skips all rendering.
            if (getIntent().hasExtra("orderGroup")) {
                orderGroup = getIntent().getParcelableExtra("orderGroup");
            }
            if (orderGroup == null) finishDelayed();
        }
    }

    public void showOrderInfo() {
        if (orderGroup != null) {
            // The group's receiver, order number, creation time and payment state are all read
            // from its first order.
            OrderInfo firstOrderInfo = orderGroup.getFirstOrderInfo();
            // Guards against a missing type before the switch; types other than 5 (cancelled) and
            // 0 (awaiting payment) keep the layout's default visibility and text.
            if (CollectionUtils.isNotNull(orderGroup.getOrderType())) {
                switch (orderGroup.getOrderType()) {
                    case 5://已取消
                        btnBuyAgain.setVisibility(View.VISIBLE);
                        btnDeleteOrder.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_order_already_cancel);
                        layoutHintMsg.setVisibility(View.GONE);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_order_detail_express_gray);
                        tvArrivalTime.setVisibility(View.GONE);
                        break;
                    case 0://待付款
                        btnGoPay.setVisibility(View.VISIBLE);
                        btnCancelOrder.setVisibility(View.VISIBLE);
                        tvOrderStstus.setText(R.string.str_orderdetail_wait_pay);
                        layoutHintMsg.setVisibility(View.GONE);
                        layoutOrderStatus.setBackgroundResource(R.drawable.shape_sign_bg);
                        tvArrivalTime.setVisibility(View.GONE);
                        imgOrderStatus.setVisibility(View.GONE);
                        // The header amount uses getTotalPrice, the same value shown as the actual
                        // payment below.
                        tvHeadActualPayment.setText(String.format(getString(R.string.str_good_price),
                                NumberFormatUtil.formatTwoDecimals(orderGroup.getTotalPrice())));
                        // Starts the 30-minute payment countdown from the first order's creation
                        // time.
                        startCountDown(firstOrderInfo.getCreatedTime());
                        break;
                }
            }
            tvReceiptUser.setText(firstOrderInfo.getConsignee());
            tvReceiptAddress.setText(firstOrderInfo.getFormatAddress());
            String mobile = firstOrderInfo.getMobile();
            if (!StringUtils.isEmpty(mobile)) {
                // An 11-character number is masked as first three, "****", last four:
                // "12345678901" becomes "123****8901". Any other length is shown as is.
                if (mobile.length() == 11) {//如果是手机号
                    String phoneFlag = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                    tvPhone.setText(phoneFlag);
                } else {//如果是座机
                    tvPhone.setText(mobile);
                }
            }
            tvOrderTotalMoney.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(orderGroup.getSalePriceTotal())));
            tvFreight.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(orderGroup.getFreightPayable())));
            tvDiscount.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(orderGroup.getDiscount())));
            tvBean.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(orderGroup.getBeanReducePrice())));
            tvActualPayment.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(orderGroup.getTotalPrice())));

            tvOrderNum.setText(String.format(getString(R.string.format_order_num),
                    firstOrderInfo.getUniformOrderNumber()));
            tvPlaceOrderTime.setText(String.format(getString(R.string.format_order_place_order_time),
                    firstOrderInfo.getCreatedTimeStr()));
            // Pay mode and delivery type are filled in only when the first order's pay status
            // equals PAY_SUCCESS. A payId of 0 selects the WeChat label and any other value the
            // Alipay label. The delivery type is shown as its raw number.
            if (CollectionUtils.isNotNull(firstOrderInfo.getPayStatus())
                    && firstOrderInfo.getPayStatus() == OrderInfo.PAY_SUCCESS) {
                tvPayMode.setText(String.format(getString(R.string.format_order_pay_mode),
                        firstOrderInfo.getPayId() == 0 ? getString(R.string.str_weixin_pay) :
                                getString(R.string.str_zhifubao_pay)));
                firstOrderInfo.getDeliveryTypeId();
                tvDistributionMode.setText(String.format(getString(R.string.format_order_distribution_type),
                        String.valueOf(firstOrderInfo.getDeliveryTypeId())));
            } else {
                layoutPayDisInfo.setVisibility(View.GONE);
            }
            orderDetails.clear();
            // The items of every order in the group are merged into one list, so the screen shows
            // them as one flat list.
            orderDetails.addAll(orderGroup.getAllOrderDetails());
            refreshOrderAdapter();
        }
    }

    /**
     * Builds the adapter and wires both click listeners on the first call only; later calls just
     * tell the existing adapter that the shared list has changed.
     */
    public void refreshOrderAdapter() {
        if (orderDetailAdapter == null) {
            orderDetailAdapter = new OrderDetailGoodAdapter(orderDetails);
            orderDetailAdapter.setOnItemClickListener(this);
            orderDetailAdapter.setOnItemChildClickListener(this);
            recyclerViewOrders.setAdapter(orderDetailAdapter);
        } else {
            orderDetailAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.img_contact_service, R.id.tv_contact_service, R.id.btn_copy_order_info,
            R.id.btn_delete_order, R.id.btn_buy_again, R.id.btn_cancel_order, R.id.btn_go_pay
            , R.id.layout_receipt_info, R.id.layout_top_part})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_receipt_info:
                // Taps on the receipt block and the top area are consumed with no action.
                break;
            case R.id.layout_top_part:
                break;
            //联系客服
            case R.id.img_contact_service:
            case R.id.tv_contact_service:
                // Both contact controls are disabled so repeated taps cannot start several
                // lookups; the request callbacks enable them again.
                imgContactService.setEnabled(false);
                tvContactService.setEnabled(false);
                // With -1 as supplier id, contactService skips the local cache and goes straight
                // to distributeCustomer.
                contactService(-1);
                break;
            //复制订单号
            case R.id.btn_copy_order_info:
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the first order's uniform order number, which is shared by the whole
                // group.
                manager.setText(orderGroup.getFirstOrderInfo().getUniformOrderNumber());
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_copy_success));
                break;
            //删除订单
            case R.id.btn_delete_order:
                String content = getString(R.string.hint_confirm_delete_order);
                // The dialog's cancel button does nothing; only confirming sends the delete
                // request.
                new ConfirmDialog()
                        .setTitle(getString(R.string.str_cozy_tip)).setContent(content)
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderInfo firstOrderInfo = orderGroup.getFirstOrderInfo();
                        // The first order's customer status id is passed along so deleteOrder can
                        // post it as a Position and let the matching order list reload.
                        deleteOrder(firstOrderInfo.getUniformOrderNumber(),
                                firstOrderInfo.getOrderStatusCustomerId());
                    }
                }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;
            //再次购买
            case R.id.btn_buy_again:
                // Keyed by goods id, so two details with the same goods id keep only the later
                // one: quantities 2 then 3 for one goods id leave a single entry with quantity 3.
                Map<Long, GetGoodInfoListByIds> residueGoodIds = new HashMap<>();
                for (OrderDetail detail : orderDetails) {
                    GetGoodInfoListByIds good = new GetGoodInfoListByIds(
                            1, detail.getQuantity(), null);
                    residueGoodIds.put(detail.getGoodsId(), good);
                }
                // Goes to settlement with the rebuilt goods map and null for the other two
                // arguments, instead of reusing the old order.
                startActivity(OrderSettlementActivity.createIntent(this, residueGoodIds, null, null));
                break;

            //取消订单
            case R.id.btn_cancel_order:
                new ConfirmDialog()
                        .setTitle(getString(R.string.str_cozy_tip)).setContent(getString(R.string.hint_confirm_cancel_order))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels by the first order's uniform order number, which is the number
                        // shared by the whole group.
                        cancelOrder(orderGroup.getFirstOrderInfo().getUniformOrderNumber());
                    }
                }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;
            //去支付
            case R.id.btn_go_pay:
                // Request code 9 from this call is the only code onActivityResult handles.
                gotoPayment();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The position indexes orderDetails directly, since the adapter was built on that list.
        OrderDetail detail = orderDetails.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(this,
                detail.getProductId(), detail.getGoodsId()));
    }

    /**
     * The deadline is creation time plus 30 minutes, turned into whole seconds from now. Example:
     * created at 10:00:00 and now 10:12:30 gives 1050 seconds, shown first as 17 minutes and 30
     * seconds.
     */
    private void startCountDown(long createdTime) {
        final String format = getString(R.string.format_order_time_count_down);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(createdTime));
        //30分钟未支付被取消
        calendar.add(Calendar.MINUTE, 30);
        long timeInMillis = calendar.getTimeInMillis();
        // Integer division drops the leftover milliseconds, so a window with 999 ms left gives 0
        // and the countdown is not shown.
        countDownSeconds = (timeInMillis - System.currentTimeMillis()) / 1000;

        // If the window has already passed, the countdown row is hidden and no Handler or wake
        // lock is created.
        if (countDownSeconds > 0) {
            acquireWakeLock();
            layoutPayCountDown.setVisibility(View.VISIBLE);
            // Created on the main thread in onCreate, so ticks arrive on the main looper and may
            // update views directly.
            countDownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A value of 0 is still displayed; the expiry branch runs on the following
                    // tick, when the counter has dropped to -1. A start of N seconds therefore
                    // shows N+1 values.
                    if (countDownSeconds >= 0) {
                        long minutes = countDownSeconds / 60;
                        long seconds = countDownSeconds % 60;
                        // Minutes and seconds are padded to two digits by hand: 7 minutes 5
                        // seconds is passed as "07" and "05".
                        tvTimeCountDown.setText(String.format(format, (minutes < 10 ? "0" + minutes : minutes)
                                , seconds < 10 ? "0" + seconds : seconds));
                        countDownSeconds--;
                        // Each tick schedules the next one 1000 ms later; removeMessages(0) in
                        // onDestroy breaks this chain.
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // On expiry it posts the same two Position events (0 and 5) that a
                        // successful cancel posts, then releases the wake lock and closes the
                        // screen.
                        RxBus.getInstance().post(new Position(0));
                        RxBus.getInstance().post(new Position(5));
                        releaseWakeLock();
                        finish();
                    }
                }
            };
            countDownHandler.sendEmptyMessage(0);
        } else {
            layoutPayCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * Null whenever no lock is held; both acquire and release check this before acting.
     */
    PowerManager.WakeLock wakeLock = null;

    private void acquireWakeLock() {
        // A lock is created and acquired only when none is held, so calling this again does not
        // acquire twice.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running so the countdown keeps ticking with the
            // screen off; ON_AFTER_RELEASE affects screen timeout once it is released.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    // 释放设备电源锁
    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            // Clearing the field lets a later acquire create a new lock and makes a second release
            // do nothing.
            wakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wake lock is released only when a countdown was started; if the countdown already
        // expired, the lock is already null and this release does nothing.
        if (countDownHandler != null) {
            releaseWakeLock();
            // Removes the pending tick so the Handler cannot update views or finish the activity
            // after it is destroyed.
            countDownHandler.removeMessages(0);
        }
    }

    /**
     * 跳转到支付界面
     */
    private void gotoPayment() {
        String productName;
        StringBuffer stringBuffer = new StringBuffer();
        for (OrderDetail detail : orderDetails) {
            // A separator goes in only once the buffer holds text, so names "A", "B", "C" become
            // "A&B&C" with no leading "&".
            if (!StringUtils.isEmpty(stringBuffer.toString())) stringBuffer.append("&");
            stringBuffer.append(detail.getGoodsName());
        }
        productName = stringBuffer.toString();
        // A Timeout event goes out on RxBus before the payment screen opens.
        RxBus.getInstance().post(new Timeout());
        Intent intent = new Intent(OrderGroupActivity.this,
                PaymentActivity.class);
        intent.putExtra("orderEntitys", orderGroup.getOrderInfoList());
        intent.putExtra("productName", productName);
        // The joined goods names serve as both the product name and the description.
        intent.putExtra("productDes", productName);
        intent.putExtra("price", orderGroup.getTotalPrice());
        startActivityForResult(intent, 9);
    }

    /**
     * 处理支付结果
     */
    private void handlePayResult(int payResult, int payType) {
        // A code of 0 means success and opens the success screen with the same orders and pay
        // type; -1 and -2 only show a toast, and any other code does nothing.
        switch (payResult) {
            //成功
            case 0:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_success_msg));
                startActivity(new Intent(OrderGroupActivity.this,
                        OrderPaySuccessActivity.class).putExtra("orderEntitys",
                        orderGroup.getOrderInfoList()).putExtra("payType", payType));
                break;
            //支付失败
            case -1:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_failed_msg));
                break;
            //取消支付
            case -2:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_pay_cancel_msg));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 9 is handled; if the "payResult" extra is missing, it
        // defaults to -1 and is shown as a failed payment.
        if (resultCode == RESULT_OK && requestCode == 9) {
            handlePayResult(data.getIntExtra("payResult", -1),
                    data.getIntExtra("payType", -1));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (view.getId() == R.id.btn_add_shopping_cart) {
            final OrderDetail detail = orderDetails.get(position);
            // The add-to-cart request goes out as an RxBus event carrying the item's product,
            // goods and quantity, and whoever handles it reports back through the callback.
            RxBus.getInstance().post(new AddCartEvent(detail.getProductId(), detail.getGoodsId(), detail.getQuantity(),
                    new ResponseCallback() {
                        @Override
                        public void onFinish() {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_add_success));
                        }

                        @Override
                        public void onResponse(ResultCode e) {
                            // When the result is GOOD_STORE_NOT_WORTH, the dialog offers similar
                            // goods built from this item's id, name, image and subtotal; any other
                            // result gets a generic failure toast.
                            if (e == ResultCode.GOOD_STORE_NOT_WORTH) {
                                new ConfirmDialog()
                                        .setContent(getString(R.string.hint_good_store_no_worth))
                                        .setSureText(getString(R.string.str_see_similarity))
                                        .setSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(LookSimilarActivity.newIntent(OrderGroupActivity.this,
                                                        detail.getProductId(), detail.getGoodsId(), detail.getGoodsName(),
                                                        detail.getGoodsImage(), detail.getSubtotal()));
                                            }
                                        }).setCancelText(getString(R.string.str_cancel))
                                        .setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show(getSupportFragmentManager(), "confirmDialog");
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getString((R.string.error_add_goods_to_shop_cart)));
                            }
                        }
                    }));
        }
    }

    //删除订单
    private void deleteOrder(String uniformOrderNumber, final int orderStatus) {
        // Runs the request on the io scheduler and delivers results on the main thread. The
        // DESTROY binding disposes it if the screen closes first, so the callbacks never touch
        // destroyed views.
        ApiClient.getInstance().getOrderApi()
                .deleteOrders(uniformOrderNumber, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator appears at subscription; both the success and the
                        // error callbacks hide it.
                        showLoading(getString(R.string.hint_delete_order_ing));
                    }
                }).compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_delete_order_success));
                            //重新加载订单
                            RxBus.getInstance().post(new Position(orderStatus));
                            //关闭当前页面
                            finishDelayed();
                        } else {
                            // A server message, when present, is shown in preference to the
                            // generic delete-failed text.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_delete_order_failed) : baseBean.getMessage());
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

    private void cancelOrder(String orderNumber) {
        // Unlike delete, cancelling also sends the current user id together with the order number
        // and authorization.
        ApiClient.getInstance().getOrderApi().cancelOrder(
                UserManager.getInstance().getUserId(), orderNumber, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.hint_cancel_order_ing));
                    }
                }).compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_cancel_order_success));
                            // Positions 0 and 5 are posted together so the lists for both the old
                            // state and the cancelled state reload.
                            RxBus.getInstance().post(new Position(0));
                            RxBus.getInstance().post(new Position(5));
                            finishDelayed();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_cancel_order_failed) : baseBean.getMessage());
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
     * 联系客服成功后，为了保存一份记录，加载本地数据的时候使用
     */
    private void saveCustomerInfo(String customerKey, CustomerInfo customerInfo) {
        // A null customer is not written, so an earlier cached entry under the same key survives.
        if (customerInfo != null)
            PrefsUtils.putObject(getApplicationContext(), customerKey, customerInfo);
    }

    private void contactService(final long supplierId) {
        if (supplierId != -1) {
            //先检查本地保存的信息
            final String customerKey = orderGroup.getUniformOrderNumber() + supplierId;
            CustomerInfo customerBySupplier = PrefsUtils.getObject(getApplicationContext(),
                    customerKey, CustomerInfo.class);
            // The cached entry is reused only if it has a user name and a supplier id; otherwise a
            // new customer is assigned.
            if (customerBySupplier != null && !StringUtils.isEmpty(customerBySupplier.getUserName())
                    && customerBySupplier.getSupplierId() != null) {
                ApiClient.getInstance().getCommentApi()
                        .getCustomerInfo(customerBySupplier.getId(), supplierId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<BaseBean<CustomerInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                            @Override
                            public void accept(BaseBean<CustomerInfo> customerInfoBaseBean) throws Exception {
                                // A successful reply must also carry content. Any other reply, and
                                // any network error, falls back to distributeCustomer.
                                if (customerInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                        && customerInfoBaseBean.getContent() != null) {
                                    // No loading indicator is shown on this path before the
                                    // request; the hideLoading here only clears one left from
                                    // elsewhere.
                                    hideLoading();
                                    // The refreshed customer is written back under the same key
                                    // before the chat screen opens.
                                    saveCustomerInfo(customerKey, customerInfoBaseBean.getContent());
                                    startActivity(new Intent(OrderGroupActivity.this, ChatActivity.class)
                                            .putExtra("chatUserName", customerInfoBaseBean.getContent().getImUserName())
                                            .putExtra("orderGroup", orderGroup));
                                    imgContactService.setEnabled(true);
                                    tvContactService.setEnabled(true);
                                } else {
                                    // The failure toast shows the raw result code and server
                                    // message before the fallback assignment starts.
                                    ToastUtils.showToast(getApplicationContext(), customerInfoBaseBean.getCode() + "------>" + customerInfoBaseBean.getMessage());
                                    distributeCustomer(supplierId);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ToastUtils.showToast(getApplicationContext(), DeviceUtils.getErrorMessage(getApplicationContext(), throwable, getString(R.string.hint_connect_server_failed)));
                                distributeCustomer(supplierId);
                            }
                        });
            } else {
                distributeCustomer(supplierId);
            }
        } else {
            distributeCustomer(supplierId);
        }
    }

    /**
     * 分配客服
     */
    private void distributeCustomer(long supplierId) {
        // Asks for a customer of type 1 for this supplier and the current user, with a loading
        // indicator shown from subscription until the first callback.
        ApiClient.getInstance().getCommentApi()
                .getCustomerByType(supplierId, 1, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<CustomerInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.hint_distribution_customer_ing));
                    }
                })
                .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                    @Override
                    public void accept(BaseBean<CustomerInfo> customerInfoBaseBean) throws Exception {
                        hideLoading();
                        if (customerInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            //成功分配客服
                            if (customerInfoBaseBean.getContent() != null) {
                                startActivity(new Intent(OrderGroupActivity.this, ChatActivity.class)
                                        .putExtra("chatUserName", customerInfoBaseBean.getContent().getImUserName())
                                        .putExtra("orderGroup", orderGroup));
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_not_found_customer));
                            }
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(customerInfoBaseBean.getMessage()) ? getString(R.string.error_data_loading_failed) : customerInfoBaseBean.getMessage());
                        }
                        // Both contact controls are enabled again on every outcome, whether
                        // success, server error or network error, so the user can retry.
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
}
