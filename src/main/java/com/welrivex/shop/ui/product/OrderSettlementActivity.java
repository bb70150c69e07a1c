/*
 * Drives the checkout screen for a set of goods: it shows the goods, the delivery address, coupon,
 * cash-coupon and bean discounts, and the payable total, then submits the order and hands off to
 * payment. onCreate reads goodsMap and any preloaded goods list and base price from the intent,
 * then loadAllData starts parallel RxJava requests for the base price, goods details, discount
 * info and addresses. The counted requests report to onLoadFinished, which shows either the
 * content or an error view once all of them have finished. Each later change to a discount
 * selection calls loadCouponPrice, whose couponResult holds the payable total used on submit.
 */
package com.welrivex.shop.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.product.OrderSettlementGoodAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.PayMode;
import com.welrivex.shop.bean.shoppingcart.ShopCartAllGoods;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.model.event.cart.DelCartEvent;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.MathTotalOnCouponReq;
import com.welrivex.shop.https.request.order.SubmitOrderReq;
import com.welrivex.shop.https.request.product.DelShopCartGoods;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.https.request.product.GetShoppingCartReq;
import com.welrivex.shop.https.request.product.MathDiscountPriceReq;
import com.welrivex.shop.https.response.MathDiscountPriceResponse;
import com.welrivex.shop.https.response.MathTotalOnCouponRes;
import com.welrivex.shop.https.response.OrderDiscountInfo;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.mine.AdminGoodsReceiptAddressActivity;
import com.welrivex.shop.ui.mine.CouponListActivity;
import com.welrivex.shop.ui.mine.OrderActivity;
import com.welrivex.shop.ui.mine.SelectCashCouponActivity;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.AddReceiptAddressDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds its views with ButterKnife and listens for taps on goods rows, which open that good's
 * detail page. Request codes 5, 8, 9, 10 and 11 link each startActivityForResult call to its
 * branch in onActivityResult.
 */
public class OrderSettlementActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "OrderSettlementActivity";
    @BindView(R.id.tv_receipt_user)
    TextView tvReceiptUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_receipt_address)
    TextView tvReceiptAddress;
    @BindView(R.id.recyclerView_goods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.tv_distribution_remark)
    TextView tvDistributionRemark;
    @BindView(R.id.et_remark_to_business)
    ClearEditText etRemarkToBusiness;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_payment_mode)
    TextView tvPaymentMode;
    @BindView(R.id.tv_str_can_use_xh_bean)
    TextView tvStrCanUserXhBean;
    @BindView(R.id.tv_can_use_xh_bean)
    TextView tvCanUserXhBean;
    @BindView(R.id.tv_coupont_price)
    TextView tvCouponPrice;
    @BindView(R.id.layout_cash_coupon)
    RelativeLayout layoutCashCoupon;
    @BindView(R.id.layout_coupon)
    RelativeLayout layoutCoupon;
    @BindView(R.id.btn_settlement)
    AppCompatButton btnSettlement;
    @BindView(R.id.tv_actual_payment)
    ImageView tvActualPayment;
    /**
     * 可用仙豆数量提示
     */
    final String xhBeanHint = "可以使用<font style='color:#D02027'>%1$d</font>颗仙豆";
    @BindView(R.id.cb_use_xh_bean)
    CheckBox cbUseXhBean;
    @BindView(R.id.tv_cash_coupont_price)
    TextView tvCashCoupontPrice;
    /**
     * Created once by refreshGoodsList around goodInfoList. Later calls only notify it of changes.
     */
    private OrderSettlementGoodAdapter goodsAdapter;
    /**
     * Base goods price whose getTotalPrice is shown before any coupon result arrives. It is null
     * until it comes from the intent or from requestMathDiscountPrice, and loadAllData uses that
     * null to decide whether to fetch it.
     */
    private MathDiscountPriceResponse mathDiscountPrice;
    /**
     * 提交总金额实体
     */
    private MathTotalOnCouponRes couponResult;
    /**
     * 选择的优惠券
     */
    private CouponBean coupon;
    /**
     * 选择的收货地址
     */
    private AddressBean address;
    /**
     * Orders returned by a successful submit. goToPayment passes them to the payment screen, and
     * handlePayResult passes them to the success screen.
     */
    private ArrayList<OrderInfo> orderInfoList;
    /**
     * Number of beans the server allows for this order, copied from discountInfo in
     * refreshDiscountInfo. It goes into requests only while cbUseXhBean is checked, and null is
     * sent otherwise.
     */
    private Integer useXhBeanNum;
    /**
     * 折扣明细
     */
    private OrderDiscountInfo discountInfo;
    /**
     * 选择的代金券
     */
    private CouponBean cashCoupon;
    /**
     * Goods being settled, keyed by the ids that GoodInfo.getId returns. It is the input to every
     * price, discount and submit request, and its keys are the goods removed from the cart after a
     * successful submit.
     */
    private Map<Long, GetGoodInfoListByIds> goodsMap;

    /**
     * The same list instance is handed to the adapter. For that reason it is filled with addAll
     * and clear, never replaced, so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<GoodInfo> goodInfoList = new ArrayList<>();
    // 异步调用次数
    private int pendingCount;
    // 失败次数
    private int failedCount;

    /**
     * Builds the launch intent. The goods map is required. The goods list and base price are
     * optional, and when either is left out, loadAllData fetches it with its own request.
     */
    public static Intent createIntent(Context context, Map<Long, GetGoodInfoListByIds>
            goodsIds, ArrayList<GoodInfo> goodInfoList, MathDiscountPriceResponse mathDiscountPrice) {
        Intent intent = new Intent(context, OrderSettlementActivity.class);
        // The cast to Serializable needs the caller's map to be serializable at runtime. Otherwise
        // a ClassCastException is thrown here.
        intent.putExtra("goods", (Serializable) goodsIds);
        // The two optional extras are added only when CollectionUtils reports them non-empty.
        // initIntentData checks them the same way before using them.
        if (CollectionUtils.isNotEmpty(goodInfoList)) {
            intent.putExtra("goodinfoList", goodInfoList);
        }
        if (CollectionUtils.isNotEmpty(mathDiscountPrice)) {
            intent.putExtra("mathDiscountPrice", mathDiscountPrice);
        }
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_settlement;
    }

    @Override
    protected void onRetry() {
        // Retrying from the error view reruns the whole load, and loadAllData first resets the
        // pending and failed counters.
        loadAllData();
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_order_settlement);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initViews touches them. Intent data must be read before
        // refreshGoodsList and loadAllData, because both read goodInfoList, goodsMap and
        // mathDiscountPrice.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        initIntentData();
        refreshGoodsList();
        loadAllData();
    }

    private void initViews() {
        recyclerViewGoods.setNestedScrollingEnabled(false);
        recyclerViewGoods.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewGoods.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));
        // Both coupon rows stay disabled until refreshDiscountInfo finds coupons to offer, so the
        // coupon screens cannot open while discountInfo is still null.
        layoutCoupon.setEnabled(false);
        layoutCashCoupon.setEnabled(false);
    }

    private void initIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // The cast from getSerializableExtra is unchecked. A missing or empty map shows a
            // toast and schedules the screen to close.
            goodsMap = (Map<Long, GetGoodInfoListByIds>) intent.getSerializableExtra("goods");
            if (CollectionUtils.isEmpty(goodsMap)) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string
                        .error_params_defect));
                finishDelayed();
                return;
            }
            final ArrayList<GoodInfo> goodInfoList = intent.getParcelableArrayListExtra
                    ("goodinfoList");
            if (CollectionUtils.isNotEmpty(goodInfoList)) {
                // The items are copied into the existing field list, keeping the single instance
                // that the adapter is later built around.
                this.goodInfoList.addAll(goodInfoList);
            }
            // The base price extra is present only when createIntent added it.
            if (intent.hasExtra("mathDiscountPrice")) {
                mathDiscountPrice = intent.getParcelableExtra("mathDiscountPrice");
            }
        }
    }

    /**
     * 数据加载完成（成功或者失败）时的处理
     *
     * @param isSuccess 是否加载成功
     */
    private synchronized void onLoadFinished(boolean isSuccess) {
        // Each counted request calls this exactly once, from either its success or its failure
        // path. For example, with three requests started and one failing, the counter goes 3→2→1→0
        // and failedCount ends at 1, so the error view is shown instead of onLoadSucceed.
        pendingCount--;
        if (!isSuccess) {
            failedCount++;
        }
        // The decision waits for the last response. Results that arrive earlier only adjust the
        // counters.
        if (pendingCount == 0) {
            if (failedCount > 0) {
                showErrorView(getString(R.string.error_order_settlement_load_failed));
            } else {
                onLoadSucceed();
            }
        }
    }

    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // Both counters are cleared so a retry starts counting from zero and does not inherit
        // failures from the previous attempt.
        pendingCount = 0;
        failedCount = 0;
        // A preloaded base price is shown at once and not counted. Only a fetch adds to
        // pendingCount.
        if (mathDiscountPrice == null) {
            pendingCount++;
            loadMathDiscountPrice(goodsMap);
        } else {
            refreshTotalPrice();
        }
        // 如果商品明细列表为空则加载商品明细列表
        if (CollectionUtils.isEmpty(goodInfoList)) {
            // Goods details are fetched only when the intent did not supply them, and the fetch
            // counts toward the pending total.
            pendingCount++;
            loadShoppingCartGoods(goodsMap);
        }
        // 加载或者更新折扣明细（代金券、普通优惠券、仙豆优惠）
        pendingCount++;
        // Discount info is always fetched and counted, so pendingCount ranges from 1 to 3
        // depending on what the intent supplied.
        loadDiscountInfo(new MathDiscountPriceReq(goodsMap,
                UserManager.getInstance().getUserId()));
        // The address request is not counted in pendingCount, so its outcome never decides between
        // the content and error views.
        loadAddressList();
    }

    /**
     * 刷新商品总金额
     */
    public void refreshTotalPrice() {
        // Shows the base total formatted to two decimals inside the str_good_price template.
        // Nothing changes while no base price is known.
        if (mathDiscountPrice != null) {
            tvTotalMoney.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(mathDiscountPrice.getTotalPrice())));
        }
    }

    /**
     * 刷新折扣明细支付
     */
    @SuppressWarnings("deprecation")
    private void refreshDiscountInfo() {
        if (discountInfo != null) {
            // The hint is an HTML template whose %1$d is filled with the allowed bean count, and
            // Html.fromHtml turns the font markup into styled text.
            tvStrCanUserXhBean.setText(Html.fromHtml(String.format(xhBeanHint, discountInfo.getUseXhBeanNum())));
            useXhBeanNum = discountInfo.getUseXhBeanNum();
            if (useXhBeanNum > 0) {
                // The bean count is shown as money by dividing by 100. For example, 250 beans
                // gives 2.50, formatted into the price template.
                double price = ((double) discountInfo.getUseXhBeanNum()) / 100;
                tvCanUserXhBean.setText(String.format(getString(R.string.str_good_price),
                        NumberFormatUtil.formatTwoDecimals(price)));
                cbUseXhBean.setVisibility(View.VISIBLE);
                // This programmatic setChecked runs while the box is not pressed, so
                // onCheckedChanged ignores it and no extra price request starts here.
                cbUseXhBean.setChecked(true);
            } else {
                tvStrCanUserXhBean.setText(R.string.str_not_xh_bean_use_msg);
                tvCanUserXhBean.setText("");
                cbUseXhBean.setVisibility(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(discountInfo.getUseCouponInfoList())) {
                // The first coupon the server lists is preselected. The row shows how many coupons
                // are available until a price result replaces that text.
                coupon = discountInfo.getUseCouponInfoList().get(0);
                layoutCoupon.setEnabled(true);
                tvCouponPrice.setText(String.format(getString(R.string.str_unselect_coupon),
                        discountInfo.getUseCouponInfoList().size()));
                tvCouponPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            } else {
                layoutCoupon.setEnabled(false);
                tvCouponPrice.setText(R.string.str_not_coupon_use_msg);
                tvCouponPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            }
            if (CollectionUtils.isNotEmpty(discountInfo.getCashCoupons())) {
                // The first cash coupon is preselected in the same way, with the row showing the
                // number available.
                cashCoupon = discountInfo.getCashCoupons().get(0);
                layoutCashCoupon.setEnabled(true);
                tvCashCoupontPrice.setText(String.format(getString(R.string.str_unselect_coupon),
                        discountInfo.getCashCoupons().size()));
                tvCashCoupontPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            } else {
                layoutCashCoupon.setEnabled(false);
                tvCashCoupontPrice.setText(R.string.str_not_cash_coupon_use_msg);
                tvCashCoupontPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            }
            // One total request covers both preselected coupons and the checked bean box. It
            // passes no callback, because no user action needs undoing on failure.
            loadCouponPrice((ErrorCallback) null);
        } else {
            // Without discount info both coupon rows stay disabled, so the coupon screens cannot
            // open with null lists.
            layoutCoupon.setEnabled(false);
            layoutCashCoupon.setEnabled(false);
        }
    }

    /**
     * 刷新优惠券金额
     */
    public void refreshCouponPrice() {
        // For each coupon type, a selected coupon shows its deduction from couponResult as a
        // negative amount in red. If none is selected, the gray count of available coupons
        // returns.
        if (coupon != null) {
            if (couponResult != null) {
                tvCouponPrice.setText("-" + String.format(getString(R.string.str_good_price),
                        NumberFormatUtil.formatTwoDecimals(couponResult.getCouponPrice())));
                tvCouponPrice.setTextColor(getResources().getColor(R.color.red_good_price));
            }
        } else {
            if (CollectionUtils.isNotEmpty(discountInfo.getUseCouponInfoList())) {
                tvCouponPrice.setText(String.format(getString(R.string.str_unselect_coupon),
                        discountInfo.getUseCouponInfoList().size()));
                tvCouponPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            }
        }
        if (cashCoupon != null) {
            if (couponResult != null) {
                tvCashCoupontPrice.setText("-" + String.format(getString(R.string.str_good_price),
                        NumberFormatUtil.formatTwoDecimals(couponResult.getCashCouponPrice())));
                tvCashCoupontPrice.setTextColor(getResources().getColor(R.color.red_good_price));
            }
        } else {
            if (CollectionUtils.isNotEmpty(discountInfo.getCashCoupons())) {
                tvCashCoupontPrice.setText(String.format(getString(R.string.str_unselect_coupon),
                        discountInfo.getCashCoupons().size()));
                tvCashCoupontPrice.setTextColor(getResources().getColor(R.color.gray_free_shipping));
            }
        }
        // The bean deduction from the server replaces the locally computed bean amount only when
        // it is non-zero.
        if (couponResult.getXdPrice() != 0) {
            tvCanUserXhBean.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(couponResult.getXdPrice())));
        }
        // The total from couponResult replaces the base total from mathDiscountPrice, and it is
        // the same value later submitted and sent to payment.
        tvTotalMoney.setText(String.format(getString(R.string.str_good_price),
                NumberFormatUtil.formatTwoDecimals(couponResult.getTotalPrice())));
    }

    /**
     * 刷新收货地址
     */
    private void refreshAddress() {
        if (address != null) {
            tvReceiptUser.setText(address.getConsignee());
            tvReceiptAddress.setText(address.getFormatAddress());
            String mobile = address.getMobile();
            if (!StringUtils.isEmpty(mobile)) {
                // Only 11-character numbers are masked, keeping the first three and last four
                // characters. For example, 12345678901 becomes 123****8901, while other lengths
                // are shown unchanged.
                if (mobile.length() == 11) {
                    // 隐藏手机号中间四位
                    mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length
                            ());
                    tvPhone.setText(mobile);
                } else {
                    tvPhone.setText(mobile);
                }
            }
        }
    }

    @OnCheckedChanged(R.id.cb_use_xh_bean)
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // isPressed separates user toggles from programmatic setChecked calls, so only a real
        // toggle recalculates the total.
        if (buttonView.isPressed()) {
            loadCouponPrice(new ErrorCallback() {
                @Override
                public void onError(int errorCode, String errorMessage, Throwable exception) {
                    // On failure the box is set back to its previous state. That call runs
                    // unpressed, so it does not start another request.
                    buttonView.setChecked(!isChecked);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @OnClick({R.id.layout_select_address, R.id.layout_coupon, R.id.layout_cash_coupon, R.id
            .layout_can_use_xh_bean, R.id.img_xh_bean_question, R.id.btn_settlement, R.id
            .layout_discount_password, R.id.tv_actual_payment, R.id.layout_select_pary_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_select_address:
                // Without a loaded address, a dialog adds one, and the list is then reloaded so
                // loadAddressList can pick it as the default or first entry.
                if (address == null) {
                    final AddReceiptAddressDialog dialog = new AddReceiptAddressDialog();
                    dialog.setAddressListener(new AddReceiptAddressDialog.AddressListener() {
                        @Override
                        public void onAddressAdded(AddressBean address) {
                            loadAddressList();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "addReceiptAddressDialog");
                } else {
                    Intent intent = new Intent(this, AdminGoodsReceiptAddressActivity.class)
                            .putExtra("type", 2);
                    if (address != null) {
                        intent.putExtra("alreadySelectAddress", address);
                    }
                    // Request code 8 returns the chosen address, which onActivityResult stores and
                    // displays.
                    startActivityForResult(intent, 8);
                }
                break;
            case R.id.layout_coupon:
                // Opens the coupon list with usable and unusable coupons and the current choice.
                // The result comes back under request code 10.
                startActivityForResult(new Intent(this, CouponListActivity.class)
                        .putExtra("type", 1)
                        .putParcelableArrayListExtra("canUseCouponList", discountInfo.getUseCouponInfoList())
                        .putParcelableArrayListExtra("canNotUseCouponList", discountInfo.getNoUseCouponInfoList())
                        .putExtra("selectCoupon", coupon), 10);
                break;
            case R.id.layout_cash_coupon:
                // Opens cash-coupon selection with the current choice, returning under request
                // code 11.
                startActivityForResult(SelectCashCouponActivity.createIntent(this, discountInfo.getCashCoupons(), cashCoupon), 11);
                break;
            case R.id.layout_can_use_xh_bean:
                // The checkbox is marked pressed around the toggle, so onCheckedChanged treats a
                // tap anywhere on the row as a user action and reprices.
                cbUseXhBean.setPressed(true);
                cbUseXhBean.setChecked(!cbUseXhBean.isChecked());
                cbUseXhBean.setPressed(false);
                break;
            case R.id.img_xh_bean_question:
                // Opens an explanation page about beans in the shared web view screen.
                startActivity(PubWebViewActivity.newIntent(this, getString(R.string
                        .str_xh_bean_explain), "https://www.shop.example/openwx/staticHtml" +
                        "/bean_explain.html"));
                break;
            case R.id.layout_discount_password:
                startActivity(new Intent(this, PrivilegePasswordActivity.class));
                break;
            case R.id.layout_select_pary_mode:
                // The chosen pay mode returns under request code 5 and only updates the label.
                startActivityForResult(new Intent(this, SelectPayModeActivity.class), 5);
                break;
            case R.id.btn_settlement:
                // Submitting needs a delivery address. Without one, the method returns after a
                // toast.
                if (address == null) {
                    ToastUtils.showToast(getApplicationContext(),
                            getString(R.string.hint_please_select_receipt_address));
                    return;
                }
                // The submitted amount is the last total from couponResult. Coupons are sent as
                // ids, or null when none is selected, and beans are sent only while the box is
                // checked.
                if (couponResult != null) {
                    submitOrder(couponResult.getTotalPrice(), cashCoupon != null ? cashCoupon.getId() : null, coupon != null ? coupon.getId() : null, address.getId(),
                            goodsMap, etRemarkToBusiness.getText().toString(),
                            cbUseXhBean.isChecked() ? useXhBeanNum : null);
                } else {
                    // With no total yet, the tap reloads all data instead of submitting, and the
                    // user must tap again afterwards.
                    loadAllData();
                }
                break;
            default:
                break;
        }
    }

    private void refreshGoodsList() {
        // The first call creates and attaches the adapter. Later calls, such as after the goods
        // request, only refresh the rows.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderSettlementGoodAdapter(goodInfoList);
            goodsAdapter.setOnItemClickListener(this);
            recyclerViewGoods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes goodInfoList directly, because the adapter is built on that same
        // list.
        GoodInfo goodInfo = goodInfoList.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(this, goodInfo.getProductId(), goodInfo.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a screen closed without a result leaves the
        // current selections unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8) {
                address = data.getParcelableExtra("selectAddress");
                refreshAddress();
            } else if (requestCode == 9) {
                // 支付结果
                int payResult = data.getIntExtra("payResult", -1);
                int payType = data.getIntExtra("payType", -1);
                // A missing payResult extra defaults to -1, which handlePayResult treats as a
                // failed payment. A missing payType is passed on as -1.
                handlePayResult(payResult, payType);
            } else if (requestCode == 5) {
                if (data != null) {
                    PayMode payMode = data.getParcelableExtra("selectPayMode");
                    tvPaymentMode.setText(payMode.getName());
                }
            } else if (requestCode == 10) {
                // Coming back with data replaces the coupon. Coming back without data clears it.
                // Either way the total is recalculated.
                if (data != null) {
                    coupon = data.getParcelableExtra("selectCoupon");
                    loadCouponPrice((ErrorCallback) null);
                } else {
                    coupon = null;
                    loadCouponPrice((ErrorCallback) null);
                }
            } else if (requestCode == 11) {
                // A cash-coupon result without data keeps the current cash coupon and skips
                // recalculation.
                if (data != null) {
                    cashCoupon = data.getParcelableExtra("selectCashCoupon");
                    loadCouponPrice((ErrorCallback) null);
                }
            }
        }
    }

    /**
     * 获取商品支付折扣
     */
    private void loadDiscountInfo(MathDiscountPriceReq discountPriceReq) {
        // A counted request. Success stores discountInfo and failure keeps the old value. In both
        // paths onLoadFinished runs before refreshDiscountInfo, which may then preselect coupons
        // and request the total.
        ApiClient.getInstance()
                .getProductApi()
                .getDiscountInfo(discountPriceReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<OrderDiscountInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<OrderDiscountInfo>>() {
                    @Override
                    public void accept(BaseBean<OrderDiscountInfo> result) {
                        // A response whose code is not success counts as a failure and shows the
                        // server message.
                        if (result.getCode() == ResultCode.SUCCESS
                                .getCode()) {
                            discountInfo = result.getContent();
                            onLoadFinished(true);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), result.getMessage());
                            onLoadFinished(false);
                        }
                        hideLoading();
                        // The display is refreshed on both outcomes, so a failure with no earlier
                        // info leaves the coupon rows disabled.
                        refreshDiscountInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                        hideLoading();
                        refreshDiscountInfo();
                        onLoadFinished(false);
                    }
                });
    }

    /**
     * 提交订单
     */
    private void submitOrder(double amountPayable, Long CashCouponId, Long couponId, Long deliveryAddressId, Map<Long, GetGoodInfoListByIds> goodsIds,
                             String remark, Integer useXhBeanNum) {
        // Sends the order with the amount, coupon ids, address, goods, remark, bean count, user id
        // and device IP. It is not counted in pendingCount, so its failures only show toasts.
        SubmitOrderReq submitOrderReq = new SubmitOrderReq();
        // The amount is joined to the current time in milliseconds with "&". For example, 12.5 at
        // time 1000 becomes "1000&12.5" before it is encrypted.
        String price = System.currentTimeMillis() + "&" + amountPayable;
        // The combined string goes through Crypto.DesEncryptor.encrypt, and only the encrypted
        // result is placed in the request.
        submitOrderReq.setAmountPayable(Crypto.DesEncryptor.encrypt(price, "YOUR_KEY"));
        submitOrderReq.setCashCouponId(CashCouponId);
        submitOrderReq.setCouponId(couponId);
        submitOrderReq.setDeliveryAddressId(deliveryAddressId);
        submitOrderReq.setGoodsIdsMapDtoMap(goodsIds);
        submitOrderReq.setRemarkCustomer(remark);
        submitOrderReq.setUseXhBeanNum(useXhBeanNum);
        submitOrderReq.setUserId(UserManager.getInstance().getUserId());
        submitOrderReq.setIp(DeviceUtils.getIpAddress(getApplicationContext()));
        ApiClient.getInstance()
                .getOrderApi()
                .submitOrder(submitOrderReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.hint_submit_order_ing));
                    }
                })
                .compose(this.<BaseBean<ArrayList<OrderInfo>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<ArrayList<OrderInfo>>>() {
                    @Override
                    public void accept(BaseBean<ArrayList<OrderInfo>> content) {
                        hideLoading();
                        if (content.getCode() == ResultCode.SUCCESS.getCode()) {
                            orderInfoList = content.getContent();
                            if (CollectionUtils.isNotEmpty(orderInfoList)) {
                                // After orders are created, a cart-deletion event for all ordered
                                // good ids is posted on RxBus, and the payment screen opens.
                                DelShopCartGoods event = new DelShopCartGoods(false, UserManager.getInstance().getUserId(), new ArrayList<>(goodsIds.keySet()));
                                RxBus.getInstance().post(new DelCartEvent(event, null));
                                goToPayment();
                            } else {
                                // A success code with an empty order list is still treated as a
                                // failure, with the server message or a default text shown.
                                ToastUtils.showToast(getApplicationContext(), StringUtils
                                        .isEmpty(content.getMessage()) ? getString(R.string
                                        .error_submit_order_failed) : content.getMessage());
                            }
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils
                                    .isEmpty(content.getMessage()) ? getString(R.string
                                    .error_submit_order_failed) : content.getMessage());
                        }
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                hideLoading();
                                throwable.printStackTrace();
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_submit_order_failed));
                            }
                        });
    }

    /**
     * 加载收货地址
     */
    private void loadAddressList() {
        // Loads the user's addresses with their id and authorization. An empty list or a
        // non-success code leaves the address as it was without any message, while a network error
        // shows a toast.
        ApiClient.getInstance().getAccountApi().getAddressList(UserManager.getInstance()
                .getUserId(), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<List<AddressBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<List<AddressBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<List<AddressBean>> listContent) {
                        hideLoading();
                        if (listContent.getCode() == ResultCode.SUCCESS
                                .getCode()) {
                            List<AddressBean> addresses = listContent.getContent();
                            if (CollectionUtils.isNotEmpty(addresses)) {
                                boolean isDefault = false;
                                // The loop does not stop at the first match, so with several
                                // default entries the last one wins. When there is no default, the
                                // first address is used.
                                for (int i = 0; i < addresses.size(); i++) {
                                    if (addresses.get(i).isDefault()) {
                                        address = addresses.get(i);
                                        refreshAddress();
                                        isDefault = true;
                                    }
                                }
                                if (!isDefault) {
                                    address = addresses.get(0);
                                    refreshAddress();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                    }
                });
    }

    /**
     * 加载购物车商品
     */
    private void loadShoppingCartGoods(Map<Long, GetGoodInfoListByIds> goodIds) {
        GetShoppingCartReq request = new GetShoppingCartReq();
        request.setGoodsMap(goodIds);

        // The response is processed on the io scheduler in flatMap, and only the flattened result
        // moves to the main thread. The request is counted, so it must report to onLoadFinished on
        // every path.
        ApiClient.getInstance()
                .getProductApi()
                .getShoppingCartWithoutLogin(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.<BaseBean<ShopCartAllGoods>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .flatMap(new Function<BaseBean<ShopCartAllGoods>, ObservableSource<BaseBean<List<GoodInfo>>>>() {
                    @Override
                    public ObservableSource<BaseBean<List<GoodInfo>>> apply(@NonNull BaseBean<ShopCartAllGoods> shopCartBean) {
                        BaseBean<List<GoodInfo>> newShopCartBean = new BaseBean<>();
                        newShopCartBean.setCode(shopCartBean.getCode());
                        newShopCartBean.setMessage(shopCartBean.getMessage());
                        if (shopCartBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            List<GoodInfo> productItemList = new ArrayList<>();

                            // Each entry is cast to SaleAndGood, and its goods are appended in
                            // order. For example, groups holding 2 and 3 goods give a list of 5.
                            for (com.chad.library.adapter.base.entity.MultiItemEntity saleAndGood : shopCartBean.getContent().getSaleInfoCartListGoodsInfoVos()) {
                                productItemList.addAll(((ShopCartAllGoods.SaleAndGood) saleAndGood).getListGoodsInfosVoList());
                            }
                            newShopCartBean.setContent(productItemList);
                        }
                        return Observable.just(newShopCartBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<List<GoodInfo>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<GoodInfo>>>() {
                               @Override
                               public void accept(@NonNull BaseBean<List<GoodInfo>> content) {
                                   hideLoading();
                                   if (content.getCode() == ResultCode.SUCCESS
                                           .getCode()) {
                                       // Fresh details replace the list contents in place, keeping
                                       // the adapter's reference valid.
                                       goodInfoList.clear();
                                       goodInfoList.addAll(content.getContent());
                                       for (GoodInfo goodInfo : goodInfoList) {
                                           // Each good's quantity comes from goodsMap by good id.
                                           // It falls back to 1 when CollectionUtils reports the
                                           // stored quantity empty.
                                           Integer quantity = goodsMap.get(goodInfo.getId())
                                                   .getQuantity();
                                           quantity = CollectionUtils.isNotEmpty(quantity) ? quantity :
                                                   1;
                                           goodInfo.setQuantity(quantity);
                                       }
                                       refreshGoodsList();
                                       onLoadFinished(true);
                                   } else {
                                       ToastUtils.showToast(getApplicationContext(), StringUtils
                                               .isEmpty(content.getMessage()) ?
                                               getString(R.string.error_goodInfo_load_failed) :
                                               content.getMessage());
                                       onLoadFinished(false);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                hideLoading();
                                throwable.printStackTrace();
                                ToastUtils.showToast(getApplicationContext(), getString(R.string
                                        .error_goodInfo_load_failed));
                                onLoadFinished(false);
                            }
                        });
    }

    /**
     * 获取商品折扣金额
     */
    private void loadMathDiscountPrice(Map<Long, GetGoodInfoListByIds> mathDiscountPriceMap) {
        // Wraps the goods map and current user id into the price request.
        requestMathDiscountPrice(new MathDiscountPriceReq(mathDiscountPriceMap,
                UserManager.getInstance().getUserId()));
    }

    private void requestMathDiscountPrice(MathDiscountPriceReq priceReq) {
        // Fetches the base total as a counted request. Success shows the price before reporting,
        // and every path calls onLoadFinished once.
        ApiClient.getInstance()
                .getProductApi()
                .mathDiscountPrice(priceReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<MathDiscountPriceResponse>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<MathDiscountPriceResponse>>() {
                    @Override
                    public void accept(BaseBean<MathDiscountPriceResponse> result) {
                        hideLoading();
                        if (result.getCode() == ResultCode.SUCCESS
                                .getCode()) {
                            mathDiscountPrice = result.getContent();
                            refreshTotalPrice();
                            onLoadFinished(true);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), result.getMessage());
                            onLoadFinished(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                        onLoadFinished(false);
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the total request from the current selections: the cash-coupon and coupon ids or
     * null, and the bean count only while the box is checked. For example, cash coupon 7 with no
     * coupon and an unchecked box sends (7, null, goodsMap, null).
     */
    private void loadCouponPrice(ErrorCallback callback) {
        loadCouponPrice(cashCoupon != null ? cashCoupon.getId() : null, coupon != null ? coupon.getId() : null, goodsMap, cbUseXhBean.isChecked() ? useXhBeanNum : null, callback);
    }

    /**
     * 获取总金额
     */
    private void loadCouponPrice(Long cashCouponId, Long couponId, Map<Long, GetGoodInfoListByIds> goodsMap, Integer xhBeanNum, ErrorCallback callback) {
        // Asks the server for the payable total and each deduction. This request is not counted in
        // pendingCount, so a failure only shows a toast and tells the optional callback.
        ApiClient.getInstance()
                .getOrderApi()
                .getMathTotalOnCoupon(new MathTotalOnCouponReq(cashCouponId, couponId, goodsMap,
                        UserManager.getInstance().getUserId(), xhBeanNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<MathTotalOnCouponRes>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<MathTotalOnCouponRes>>() {
                    @Override
                    public void accept(BaseBean<MathTotalOnCouponRes> result) {
                        // Only success replaces couponResult and refreshes the amounts, so a
                        // failed call keeps the previous total for submission.
                        if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                            couponResult = result.getContent();
                            refreshCouponPrice();
                            if (callback != null) {
                                callback.onFinish();
                            }
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils
                                    .isEmpty(result.getMessage()) ? getString(R.string
                                    .error_data_loading_failed) : result.getMessage());
                            if (callback != null) {
                                callback.onError(result.getCode(), result.getMessage(), null);
                            }
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                        if (callback != null) {
                            // Network errors reach the callback with code 0 and the exception.
                            // Server-side failures pass the server code and a null exception.
                            callback.onError(0, throwable.getMessage(), throwable);
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * Joins all goods names with "&" as the product name and description. For example, "A", "B"
     * and "C" become "A&B&C". It then opens payment with the created orders and the current total.
     */
    private void goToPayment() {
        StringBuffer stringBuffer = new StringBuffer();
        for (GoodInfo goodInfo : goodInfoList) {
            // A separator is added only once the buffer holds text, so the first name has no
            // leading "&".
            if (!StringUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append("&");
            }
            stringBuffer.append(goodInfo.getName());
        }

        String goodsName = stringBuffer.toString();
        RxBus.getInstance().post(new Timeout());
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putParcelableArrayListExtra("orderEntitys", orderInfoList);
        intent.putExtra("productName", goodsName);
        intent.putExtra("productDes", goodsName);
        intent.putExtra("price", couponResult.getTotalPrice());
        // Payment reports its outcome under request code 9, which onActivityResult sends to
        // handlePayResult.
        startActivityForResult(intent, 9);
    }

    /**
     * Maps the payment result code to a screen. On 0 it opens the success screen with the orders.
     * On -1 (failed) and -2 (cancelled) it opens the order list at tab index 1. It closes this
     * screen in all three cases, and any other code does nothing.
     */
    private void handlePayResult(int code, int payType) {
        switch (code) {
            case 0:
                //支付成功
                ToastUtils.showToast(getApplicationContext(), getString(R.string
                        .str_pay_success_msg));
                startActivity(new Intent(this, OrderPaySuccessActivity.class)
                        .putParcelableArrayListExtra("orderEntitys", orderInfoList)
                        .putExtra("payType", payType));
                finish();
                break;
            case -1:
                //支付失败
                ToastUtils.showToast(getApplicationContext(), getString(R.string
                        .str_pay_failed_msg));
                startActivity(new Intent(this, OrderActivity.class).putExtra("defaultIndex", 1));
                finish();
                break;
            case -2:
                //取消支付
                ToastUtils.showToast(getApplicationContext(), getString(R.string
                        .str_pay_cancel_msg));
                startActivity(new Intent(this, OrderActivity.class).putExtra("defaultIndex", 1));
                finish();
                break;
        }
    }
}
