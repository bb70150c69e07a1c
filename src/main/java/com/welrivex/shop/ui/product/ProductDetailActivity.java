/*
 * Shows one product as a two-page pager (details, then evaluations) with a tab indicator, plus a
 * bottom bar for cart, buy-now and customer-service actions. onCreate registers the activity with
 * ProductActivityStack, binds views, and reads productId from the intent. It then builds the two
 * fragments and their tab titles, links the indicator to the ViewPager, subscribes to bus events,
 * and installs the adapter last. The order matters because the fragments take productId in their
 * arguments and the adapter needs the indicator helper. ProductDetailFragment holds the loaded
 * product: the activity reads its productDetail for chat, caching and stock, and keeps several
 * methods public for outside callers. Customer service first tries a customer record cached under
 * the product bn plus supplier id, and otherwise asks the server for a customer of type 1.
 */
package com.welrivex.shop.ui.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.ImManager;
import com.welrivex.shop.ProductActivityStack;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.bean.CustomerInfo;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.bean.WSMsgBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.NotifyFailureEvent;
import com.welrivex.shop.model.event.promo.Promotion;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.message.MessagesActivity;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.AppNotifyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity{

    /**
     * Joins scrollIndicatorView to viewPager; created in initScrollIndicator and required by
     * setupPagerAdapter, so that method must run after it.
     */
    private IndicatorViewPager indicatorPagerHelper;

    @BindView(R.id.scrollIndicatorView)
    ScrollIndicatorView scrollIndicatorView;

    /**
     * 消息
     */
    @BindView(R.id.ib_msg)
    ImageButton ibMsg;

    /**
     * 分享
     */
    @BindView(R.id.img_share)
    ImageView imgShare;

    /**
     * 新消息标志
     */
    @BindView(R.id.img_new_message_red_point)
    ImageView imgNewMessageRedPoint;

    /**
     * Read from the "productId" extra with default 0, then copied into both fragments' arguments,
     * matched against incoming notify events and sent in the message built on each resume.
     */
    public long productId;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.layout_bottom_operation)
    View layoutBottomOperation;

    @BindView(R.id.btn_add_shopping_cart)
    AppCompatButton btnAddShoppingCart;

    @BindView(R.id.btn_buy_now)
    AppCompatButton btnBuyNow;

    /**
     * Pages and their tab titles are index-aligned: index 0 is the details page and index 1 the
     * evaluations page, and both lists must keep the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TabMenu> tabMenus = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;

    /**
     * Set in initFragments; the activity reads its productDetail field and opens its share and
     * rule sheets through it.
     */
    private ProductDetailFragment productDetailFragment;

    @BindView(R.id.appNotifyView_home)
    AppNotifyView appNotifyView;

    /**
     * 客服按钮
     */
    @BindView(R.id.layout_customer_service)
    View layoutCustomerService;
    /**
     * 供应商ID
     */
    private long supplierId = -1;

    /**
     * Carries only productId, so initFragments passes goodId as 0 and adds no saleId.
     */
    public static Intent newIntent(Context context, long productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        return intent;
    }

    /**
     * goodId is forwarded to ProductDetailFragment as its "goodId" argument.
     */
    public static Intent newIntentWithGood(Context context, long productId, long goodId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("goodId", goodId);
        return intent;
    }

    /**
     * saleId is forwarded only because this extra is present, so the fragment can tell a missing
     * sale from a sale id of 0.
     */
    public static Intent newIntentWithSale(Context context, long productId, long saleId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("saleId", saleId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initTitleBar(CustomTitleBar customTitleBar) {
        // The layout has its own back, message and share buttons, so the base title bar is hidden.
        customTitleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the stack holds product screens that have not
        // yet been destroyed.
        ProductActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Must precede initFragments, which copies productId into the fragment arguments.
        initProductId();
        initFragments();
        initScrollIndicator();
        subscribeEvents();
        // Runs last because it needs the filled fragment and tab lists and indicatorPagerHelper.
        setupPagerAdapter();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProductActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the first, so the message goes out each time the screen
        // returns to the foreground, not only at creation.
        sendWsMessage();
    }

    @Override
    protected void onPause(){
        super.onPause();

    }

    /**
     * Serialises a WSMsgBean of type "2" with productId and the user id (null when logged out) to
     * JSON with Gson, and starts AppNotifyService with that JSON as "content" and operation 6.
     */
    private void sendWsMessage() {

        Intent intent = new Intent(this, AppNotifyService.class);
        String content = "";
        WSMsgBean wsMsgBean = new WSMsgBean("2", productId, UserManager.getInstance().isLogin() ? UserManager.getInstance()
                .getUserId() : null);
        Gson  gson = new Gson();
        content = gson.toJson(wsMsgBean);
        intent.putExtra("operation", 6);
        intent.putExtra("content", content);
        startService(intent);

    }

    /**
     * Reads productId through getLongParam with default 0; when getIntent() returns null, it shows
     * a missing-parameter toast and schedules a delayed finish instead.
     */
    public void initProductId() {
        Intent intent = getIntent();
        if (intent != null) {
            productId = getLongParam("productId", 0L);
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
            finishDelayed();
        }
    }

    /**
     * Details get productId, goodId (0 when absent) and saleId only when that extra exists;
     * evaluations get productId alone.
     */
    public void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putLong("goodId", getLongParam("goodId", 0L));

        if (getIntent().hasExtra("saleId")) {
            bundle.putLong("saleId", getLongParam("saleId", 0L));
        }

        productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setArguments(bundle);
        // The evaluations are the second page, the one "see all evaluations" switches to;
        // fragments and tabMenus must stay the same length for TabPagerAdapter.
        fragments.add(productDetailFragment);
        EvaluateTabFtagment evaluateTabFragment = new EvaluateTabFtagment();
        Bundle evaluateBundle = new Bundle();
        evaluateBundle.putLong("productId", productId);
        evaluateTabFragment.setArguments(evaluateBundle);
        fragments.add(evaluateTabFragment);


        Resources resources = getResources();
        // Titles are added in the same order as the fragments above.
        tabMenus.add(new TabMenu(resources.getString(R.string.str_good)));
        tabMenus.add(new TabMenu(resources.getString(R.string.str_evaluate)));
    }

    public void initScrollIndicator() {
        Resources resources = getResources();
        int selectColor = resources.getColor(R.color.black_home_head_title);
        int unSelectColor = resources.getColor(R.color.black_home_head_title);
        resources.getColor(R.color.red_good_price);

        // Selected and unselected tabs use the same colour and the same size dimen, so switching
        // tabs changes neither.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSizeId(getApplicationContext(), R.dimen.sp_16, R.dimen.sp_16));

        indicatorPagerHelper = new IndicatorViewPager(scrollIndicatorView, viewPager);
        scrollIndicatorView.setSplitAuto(false);
    }


    /**
     * Both bus subscriptions deliver on the main thread and end at DESTROY through bindUntilEvent,
     * so their callbacks do not reach views after the activity is destroyed.
     */
    private void subscribeEvents() {
        //应用通知事件
        RxBus.getInstance().observe(NotifyFailureEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<NotifyFailureEvent>() {
                    @Override
                    public void accept(NotifyFailureEvent notifyFailureEvent) {
                        // Only notifications for this product are shown: an event for product 42
                        // is ignored when productId is 7.
                        if (CollectionUtils.isNotNull(notifyFailureEvent.getData())&&notifyFailureEvent.getData().getProductId()==productId) {
                            appNotifyView.showNotify(notifyFailureEvent.getData());
                        }
                    }
                });

        RxBus.getInstance().observe(Promotion.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Promotion>() {
                    @Override
                    public void accept(Promotion receiveCoupon) {
                        // Any promotion event only refreshes the red dot; the event's contents are
                        // not read.
                        updateMessageRedPoint();
                    }
                });

        layoutBottomOperation.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so it is treated as unhandled.
                return false;
            }
        });
    }


    /**
     * One handler serves every clickable view in the layout. Messages and customer service need
     * login and otherwise open the login screen; share, add-to-cart and buy-now delegate to the
     * details fragment when it exists.
     */
    @OnClick({R.id.ib_back, R.id.ib_msg, R.id.img_share, R.id.layout_shopping_cart, R.id.layout_customer_service, R.id.btn_add_shopping_cart, R.id.btn_buy_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back://返回按钮
                finish();
                break;
            case R.id.ib_msg://消息按钮
                if(UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, MessagesActivity.class));
                }else{
                    startActivity(IntentUtil.createLoginIntent(this));
                }
                break;
            case R.id.img_share:
                if (productDetailFragment != null) {
                    productDetailFragment.showShareSheet();
                }
                break;
            case R.id.layout_shopping_cart:
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
            case R.id.layout_customer_service:
                if (UserManager.getInstance().isLogin()) {
                    // Disabled before the lookup so repeated taps cannot start several; each
                    // completed path in contactCustomerService and chatWithCustomer enables it
                    // again.
                    layoutCustomerService.setEnabled(false);
                    contactCustomerService();
                } else {
                    startActivity(IntentUtil.createLoginIntent(ProductDetailActivity.this));
                }

                break;
            case R.id.btn_add_shopping_cart:
                if (productDetailFragment != null) {
                    // The same rule sheet opens in mode 1 for add-to-cart and mode 2 for buy-now
                    // below.
                    productDetailFragment.showRuleSheet(1);
                }
                break;
            case R.id.btn_buy_now:
                if (productDetailFragment != null) {
                    productDetailFragment.showRuleSheet(2);
                }
                break;
        }
    }

    /**
     * Takes supplierId from the loaded product detail when there is one, otherwise keeps the
     * previous value, initially -1. With a supplier and a cached CustomerInfo that has a user name
     * and a supplier id, it asks the server to confirm that customer and opens the chat. Every
     * other case, a failed response or a network error falls through to chatWithCustomer.
     */
    private void contactCustomerService(){
        if(productDetailFragment!=null&&productDetailFragment.productDetail!=null){
            supplierId = productDetailFragment.productDetail.getSupplierId();
        }

        //有供应商id，查询顾客信息
        if(supplierId != -1){
            // The cache key is the product bn concatenated with supplierId, for example bn "A100"
            // and supplier 5 give "A1005", the same key that cacheCustomerInfo writes.
            CustomerInfo customerInfo = PrefsUtils.getObject(getApplicationContext(), productDetailFragment.productDetail.getBn()+supplierId, CustomerInfo.class);
            if(customerInfo != null
                    && !StringUtils.isEmpty(customerInfo.getUserName())
                    && customerInfo.getSupplierId() != null){
                ApiClient.getInstance().getCommentApi().getCustomerInfo(customerInfo.getId(), supplierId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                                       @Override
                                       public void accept(BaseBean<CustomerInfo> customerInfo) {
                                           // Needs both the success code and non-null content; a
                                           // success code with null content also falls back to
                                           // chatWithCustomer.
                                           if(customerInfo.getCode() == ResultCode.SUCCESS.getCode() && customerInfo.getContent() != null){
                                               hideLoading();
                                               //缓存顾客信息
                                               cacheCustomerInfo(productDetailFragment.productDetail, customerInfo.getContent());
                                               // The chat opens with the customer's IM user name
                                               // and the full product detail as extras.
                                               startActivity(new Intent(ProductDetailActivity.this, ChatActivity.class).putExtra("chatUserName", customerInfo.getContent().getImUserName())
                                                       .putExtra("productDetail", productDetailFragment.productDetail));
                                               layoutCustomerService.setEnabled(true);
                                           } else {
                                               //获取内部客服
                                               chatWithCustomer();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) {
                                           throwable.printStackTrace();
                                           // The error toast is shown and the fallback still runs,
                                           // so a network failure here can be followed by a chat
                                           // opened by chatWithCustomer.
                                           ToastUtils.showToast(getApplicationContext(),
                                                   DeviceUtils.getErrorMessage(getApplicationContext(),
                                                           throwable, getString(R.string.hint_connect_server_failed)));
                                           //获取内部客服
                                           chatWithCustomer();
                                       }
                                   }
                        );
            } else {
                //获取内部客服
                chatWithCustomer();
            }
        } else {
            //获取内部客服
            chatWithCustomer();
        }
    }

    /**
     * 联系客服
     */
    private void chatWithCustomer(){

        // Asks for a customer of type 1 for this supplier and user; if supplierId was never set,
        // -1 is sent.
        ApiClient.getInstance().getCommentApi().getCustomerByType(supplierId, 1, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                    @Override
                    public void accept(BaseBean<CustomerInfo> customerInfoBaseBean) {
                        hideLoading();
                        if (customerInfoBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (customerInfoBaseBean.getContent() != null) {
                               // Only customers whose isXhCustomer is false are cached, so those
                               // returned as true are fetched from the server again on the next
                               // tap.
                               if(!customerInfoBaseBean.getContent().isXhCustomer()){
                                   cacheCustomerInfo(productDetailFragment.productDetail, customerInfoBaseBean.getContent());
                               }
                               startActivity(new Intent(ProductDetailActivity.this, ChatActivity.class)
                                       .putExtra("chatUserName", customerInfoBaseBean.getContent().getImUserName())
                                       .putExtra("productDetail", productDetailFragment.productDetail));
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_not_found_customer));
                            }
                        } else {
                            // The server's message is shown when it is non-empty, otherwise a
                            // generic loading-failed text.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(customerInfoBaseBean.getMessage()) ? getString(R.string.error_data_loading_failed) : customerInfoBaseBean.getMessage());

                        }
                        // Runs after every response, successful or not, so the button works again.
                        layoutCustomerService.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        layoutCustomerService.setEnabled(true);
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), DeviceUtils.getErrorMessage
                                (getApplicationContext(), throwable, getString(R.string.hint_connect_server_failed)));
                    }
                });
    }

    /**
     * 根据bn和supplierId缓存顾客信息
     * @param productDetail 产品详情
     * @param customerInfo 顾客信息
     */
    private void cacheCustomerInfo(ProductDetail productDetail, CustomerInfo customerInfo){
        //缓存顾客信息
        if(productDetail != null){
            // Writes under the bn+supplierId key read in contactCustomerService; a null
            // productDetail skips the write.
            PrefsUtils.putObject(getApplicationContext(), productDetail.getBn()+productDetail.getSupplierId(), customerInfo);
        }
    }

    /**
     * Builds a one-product order: a map from productId to GetGoodInfoListByIds(1, quantity, null)
     * and a list holding goodInfo with its quantity set. Logged-in users go straight to
     * OrderSettlementActivity. Logged-out users go to SelectLoginTypeActivity, which receives the
     * same settlement intent as "jumpIntent". goodInfo itself is changed by setQuantity in both
     * branches.
     */
    public void settleGood(Long productId, Integer quantity, GoodInfo goodInfo) {
        if (UserManager.getInstance().isLogin()) {
            Map<Long, GetGoodInfoListByIds> map = new HashMap<>();
            ArrayList<GoodInfo> list = new ArrayList<>();
            map.put(productId, new GetGoodInfoListByIds(1, quantity, null));
            goodInfo.setQuantity(quantity);
            list.add(goodInfo);
            startActivity(OrderSettlementActivity.createIntent(this, map, list, null));
        } else {
            Map<Long, GetGoodInfoListByIds> map = new HashMap<>();
            ArrayList<GoodInfo> list = new ArrayList<>();
            map.put(productId, new GetGoodInfoListByIds(1, quantity, null));
            goodInfo.setQuantity(quantity);
            list.add(goodInfo);
            Intent settlementIntent = OrderSettlementActivity.createIntent(this, map, list, null);
            startActivity(new Intent(this, SelectLoginTypeActivity.class).putExtra("jumpIntent", settlementIntent));
        }
    }

    /**
     * The first call creates the adapter and sets the offscreen limit to the page count, 2 here,
     * so both pages stay alive. Later calls only refresh the existing adapter.
     */
    public void setupPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus);
            indicatorPagerHelper.setAdapter(pagerAdapter);
            indicatorPagerHelper.setPageOffscreenLimit(pagerAdapter.getCount());
        } else {
            pagerAdapter.refresh();
        }
    }

    /**
     * Reveals the bottom bar, share and message buttons, and brings the red dot up to date.
     */
    public void showBottomBar() {
        layoutBottomOperation.setVisibility(View.VISIBLE);
        imgShare.setVisibility(View.VISIBLE);
        ibMsg.setVisibility(View.VISIBLE);
        updateMessageRedPoint();
    }

    private void updateMessageRedPoint() {
        // Shown when ImManager reports at least one new message, hidden at zero.
        if (ImManager.getInstance().getNewMessageCount() > 0) {
            imgNewMessageRedPoint.setVisibility(View.VISIBLE);
        } else {
            imgNewMessageRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons follow the stock of the product's goods info: a store of 3 enables them, and 0
     * or less disables both. productDetail and its goods info must already be loaded.
     */
    public void updateBuyButtons() {
        if (productDetailFragment.productDetail.getGoodsInfo().getStore() > 0) {
            btnAddShoppingCart.setEnabled(true);
            btnBuyNow.setEnabled(true);
        } else {
            btnAddShoppingCart.setEnabled(false);
            btnBuyNow.setEnabled(false);
        }
    }

    public void switchToSecondPage() {
        // Index 1 is the evaluations page added second in initFragments.
        viewPager.setCurrentItem(1);
    }

    /**
     * Overridden with an empty body and no super call, so nothing is written to outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }
}
