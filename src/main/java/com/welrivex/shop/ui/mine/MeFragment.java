/*
 * Builds the "me" tab as a two-column grid of recommended products. A header view in that grid
 * holds the user's profile, points, sign-in state, order badges and shortcut entries.
 * onActivityCreated creates the views, listeners and event subscriptions. onFirstVisible fills the
 * header from UserManager and, if logged in, logs in again and fetches sign-in info and badge
 * counts. Network calls run on the io scheduler and write to views on the main thread, and RxBus
 * events from elsewhere trigger the same refreshes. productList and pageIndex are shared by the
 * recommend loader, the adapter and the item click handlers, so adapter positions are used
 * directly as indexes into productList.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.PushManager;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.RecommendGoodAdapter;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.mine.SignInfo;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.https.request.comment.GetCommentListReq;
import com.welrivex.shop.https.request.order.getOrederListPageByStateReq;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.model.event.Retry;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.model.event.value.Index;
import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseFragment;
import com.welrivex.shop.ui.manufactor.AttentionManufactorListActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.BadgeView;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item and child-click listener for the recommend adapter, so both handlers read
 * from the same productList the adapter displays.
 */
public class MeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * These fields are bound against headerView in initViews, not against the fragment root, so
     * their ids must exist in layout_me_header and they stay null until that bind runs.
     */
    @BindView(R.id.img_user_head)
    ImageView imgUserHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.img_integral)
    ImageView imgIntegral;
    @BindView(R.id.img_sign_state)
    ImageView imgSignState;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.layout_sign)
    LinearLayout layoutSign;
    @BindView(R.id.tv_my_xh_beans)
    TextView tvMyXhBeans;
    @BindView(R.id.layout_wait_payment)
    RelativeLayout layoutWaitPayment;
    @BindView(R.id.tv_wait_payment_unread_num)
    BadgeView tvWaitPaymentUnreadNum;
    @BindView(R.id.layout_wait_evaluate)
    RelativeLayout layoutWaitEvaluate;
    @BindView(R.id.tv_wait_evaluate_unread_num)
    BadgeView tvWaitEvaluateUnreadNum;
    @BindView(R.id.layout_wait_goods_receipt)
    RelativeLayout layoutWaitGoodsReceipt;
    @BindView(R.id.tv_wait_goods_receipt_unread_num)
    BadgeView tvWaitGoodsReceiptUnreadNum;
    @BindView(R.id.layout_customer_service)
    RelativeLayout layoutCustomerService;
    @BindView(R.id.tv_customer_service_unread_num)
    BadgeView tvCustomerServiceUnreadNum;
    @BindView(R.id.layout_my_order)
    RelativeLayout layoutMyOrder;
    @BindView(R.id.layout_attention_goods)
    RelativeLayout layoutAttentionGoods;
    @BindView(R.id.layout_see_history)
    RelativeLayout layoutSeeHistory;
    @BindView(R.id.layout_community)
    RelativeLayout layoutCommunity;
    @BindView(R.id.layout_my_xh_beans)
    RelativeLayout layoutMyXhBeans;
    @BindView(R.id.tv_my_order_unread_num)
    BadgeView tvMyOrderUnreadNum;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    /**
     * Holds the header binding made in initViews and is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The fields up to guessYouLoveRoot are filled by findViewById in initViews; guessYouLoveRoot
     * is looked up in the header, the others in the fragment layout.
     */
    TextView titleView;
    FrameLayout titleBarLayout;
    ImageButton settingButton;
    SwipeToLoadRecyclerView recyclerView;
    View guessYouLoveRoot;

    /**
     * Inflated once and added to the adapter as its header, so profile, badges and shortcuts
     * scroll together with the products.
     */
    private View headerView;
    /**
     * Starts hidden and is shown when a logged-in user is displayed or when load more gets turned
     * off.
     */
    private View footerLine;

    /**
     * Created lazily by the first refreshRecommendAdapter call, which initViews makes.
     */
    private RecommendGoodAdapter recommendAdapter;

    /**
     * Last page accepted from a recommend load: reset to 1 on refresh and set to the requested
     * page on load more. It is tracked only here; the recommend request carries just the user id.
     */
    private int pageIndex = 1;
    /**
     * The same list instance is handed to the adapter and then changed in place with clear and
     * addAll, so a notifyDataSetChanged is enough to show new data.
     */
    private List<ProductBean> productList = new ArrayList<>();

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // The shared title bar is hidden because this screen draws its own layout_titlebar_me,
        // which fades in as the list scrolls.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Status bar handling is turned off here; initViews instead pads the custom title bar by
        // the status bar height.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * getView is available by this point, which initViews needs. Views must exist before listeners
     * are attached and before any bus event can call refresh methods that touch them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initListeners();
        subscribeEvents();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Draws the cached user first so the header is filled at once; a successful reLogin later
        // calls refreshUserInfo again with the server's copy.
        refreshUserInfo();

        if (UserManager.getInstance().isLogin()) {
            reLogin();
            loadSignInfo();
            refreshAllCounts();
        }
    }

    public void initViews() {
        settingButton = getView().findViewById(R.id.ib_setting);

        titleBarLayout = getView().findViewById(R.id.layout_titlebar_me);
        titleView = getView().findViewById(R.id.tv_title_me);

        recyclerView = (SwipeToLoadRecyclerView) getView().findViewById(R.id.recyclerView);

        // Pushes the title bar's content below a translucent status bar.
        if (DeviceUtils.supportsTranslucentStatusBar()) {
            titleBarLayout.setPadding(0, getStatusBarHeight(getContext().getApplicationContext()), 0, 0);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with the RecyclerView as parent but without attaching gives the header correct
        // layout params, while the adapter does the actual attaching.
        headerView = inflater.inflate(R.layout.layout_me_header, recyclerView, false);
        footerLine = inflater.inflate(R.layout.layout_bottom_line, recyclerView, false);
        footerLine.setVisibility(View.GONE);

        guessYouLoveRoot = headerView.findViewById(R.id.layout_guess_you_love_root);

        // Must come after the header is inflated, because every @BindView field lives inside it.
        unbinder = ButterKnife.bind(this, headerView);

        recyclerView.setUseEmpty(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Spacing between product cells comes from the recyclerView_product_spacing dimension.
        recyclerView.addItemDecoration(new HeaderGridSpaceItemDecoration(1, 0,
                getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing)));

        // Builds the adapter now with an empty list, so the header appears before any product data
        // arrives.
        refreshRecommendAdapter();
    }

    public void initListeners() {
        // The settings button opens SettingActivity whether or not the user is logged in.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        // Pull to refresh logs in again and reloads badges. Products reload indirectly, since a
        // successful reLogin calls refreshUserInfo, which requests page 1 again. The refresh
        // indicator is stopped inside reLogin's callbacks.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLogin();

                refreshAllCounts();
            }
        });

        // sw is the scroll distance over which the title background fades from clear to opaque,
        // and swIcon is the point at which the settings icon swaps.
        final int sw = getResources().getDimensionPixelOffset(R.dimen.dp_80);
        final int swIcon = getResources().getDimensionPixelOffset(R.dimen.default_scroll_change_position);
        // Both branches build the same white drawable; only the setter differs, depending on what
        // the device supports.
        final ColorDrawable productDetailTitle;
        if (DeviceUtils.supportsSetBackground()) {
            productDetailTitle = new ColorDrawable(Color.WHITE);
            titleBarLayout.setBackground(productDetailTitle);
        } else {
            productDetailTitle = new ColorDrawable(Color.WHITE);
            titleBarLayout.setBackgroundDrawable(productDetailTitle);
        }
        // Starts fully transparent so the header shows through the title bar while the list is at
        // the top.
        titleBarLayout.getBackground().setAlpha(0);

        recyclerView.getEmptyViewRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of dy, which assumes the list starts at the top. It is kept on this
            // listener instance.
            int scrolledDistance = 0;
            // Guards the icon swap so setImageResource runs only when swIcon is crossed, not on
            // every scroll event.
            private boolean isWhiteIcon = true;

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrolledDistance += dy;

                // Swaps to the black icon when scrolling down past swIcon and back to white when
                // returning above it.
                if (scrolledDistance > swIcon && isWhiteIcon) {
                    settingButton.setImageResource(R.mipmap.ic_setting_black);
                    isWhiteIcon = false;

                } else if (scrolledDistance <= swIcon && !isWhiteIcon) {
                    settingButton.setImageResource(R.mipmap.ic_setting_white);
                    isWhiteIcon = true;
                }

                // Inside the fade range the alpha is proportional to distance. For example, if sw
                // were 240 px and the list had scrolled 120 px, scale is 0.5 and the alpha becomes
                // 127.
                if (scrolledDistance <= sw) {
                    float scale = (float) scrolledDistance / sw;
                    // A negative total would give a negative scale, and in that case the alpha is
                    // left unchanged.
                    if (scale >= 0) {
                        productDetailTitle.setAlpha((int) (255 * scale));
                    }

                    // The title text stays hidden while the background is fading and appears only
                    // once the bar is fully opaque.
                    if (titleView.getVisibility() == View.VISIBLE) {
                        titleView.setVisibility(View.GONE);
                    }
                } else {
                    // Past sw the alpha is pinned at 255, and the setter runs only while it is
                    // below that.
                    if (productDetailTitle.getAlpha() < 255) {
                        productDetailTitle.setAlpha(255);
                    }

                    if (titleView.getVisibility() == View.GONE) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Switches the header between logged-in and logged-out states. When logged in but UserManager
     * has no user object, nothing changes.
     */
    public void refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUser() != null) {
                // Pull to refresh is offered only to logged-in users; the logged-out branch turns
                // it off.
                recyclerView.setRefreshEnabled(true);

                UserBean user = UserManager.getInstance().getUser();

                tvNickName.setText(user.getNickname());
                titleView.setText(user.getNickname());

                ImageLoadManager.getInstance().loadPlaceholderCenterCrop(getContext().getApplicationContext(), user.getHeadPicourl(), R.mipmap.ic_default_user_head, imgUserHead);

                tvIntegral.setText(user.getScore() + "");
                imgIntegral.setVisibility(View.VISIBLE);
                layoutSign.setVisibility(View.VISIBLE);

                // Fills the str_already_have_xh_bean format string with the user's usable bean
                // count.
                tvMyXhBeans.setText(String.format(getString(R.string.str_already_have_xh_bean), user.getBeanUsable()));

                // Shows the recommend section and footer, then reloads page 1 as a refresh, which
                // clears productList before adding results.
                guessYouLoveRoot.setVisibility(View.VISIBLE);
                footerLine.setVisibility(View.VISIBLE);

                // 加载商品
                loadRecommendProducts(1, true);

            }
        } else {
            // Logged-out state: blanks the profile, hides points and sign-in, and empties the
            // product list.
            recyclerView.setRefreshEnabled(false);

            tvNickName.setText(getString(R.string.str_login));
            titleView.setText(getString(R.string.str_login));

            imgUserHead.setImageResource(R.mipmap.ic_default_user_head);

            imgIntegral.setVisibility(View.GONE);
            tvIntegral.setText("");
            layoutSign.setVisibility(View.GONE);

            tvMyXhBeans.setText("");

            guessYouLoveRoot.setVisibility(View.GONE);
            footerLine.setVisibility(View.GONE);

            // Clears the products and hides three order badges, then notifies the adapter so only
            // the header remains; the customer service and my-order badges are left as they are.
            productList.clear();
            tvWaitPaymentUnreadNum.setVisibility(View.GONE);
            tvWaitEvaluateUnreadNum.setVisibility(View.GONE);
            tvWaitGoodsReceiptUnreadNum.setVisibility(View.GONE);

            refreshRecommendAdapter();
        }

    }

    /**
     * Reads the local signed-today flag from UserManager rather than the server; loadSignInfo
     * updates that flag through signWithCallback before calling here.
     */
    public void refreshSignState() {
        if (UserManager.getInstance().isSignedToday()) {
            tvSign.setText(R.string.str_already_sign);
        } else {
            tvSign.setText(R.string.str_sign);
        }
    }

    /**
     * Click targets in the header, bound by ButterKnife. Each destination goes through
     * startIfLoggedIn, and the "type" and "defaultIndex" extras are interpreted by the target
     * activities.
     */
    @OnClick({R.id.layout_user_info, R.id.layout_coupon, R.id.layout_customer_service,
            R.id.layout_sign, R.id.layout_wait_payment, R.id.layout_wait_goods_receipt,
            R.id.layout_wait_evaluate, R.id.layout_my_order, R.id.layout_attention_goods,
            R.id.layout_attention_manufactory, R.id.layout_see_history, R.id.layout_cash_money_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_user_info://用户信息
                startIfLoggedIn(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.layout_coupon://优惠券
                startIfLoggedIn(new Intent(getActivity(), CouponListActivity.class).putExtra("type", 2));
                break;
            case R.id.layout_customer_service:
                startIfLoggedIn(new Intent(getActivity(), ApplyCustomerServiceActivity.class));
                break;
            case R.id.layout_sign://签到
                startIfLoggedIn(new Intent(getActivity(), SignActivity.class));
                break;
            case R.id.layout_wait_payment:
                // 待支付
                startIfLoggedIn(new Intent(getActivity(), OrderActivity.class).putExtra("defaultIndex", 1));
                break;
            case R.id.layout_wait_goods_receipt:
                // 待收货
                startIfLoggedIn(new Intent(getActivity(), OrderActivity.class).putExtra("defaultIndex", 3));
                break;
            case R.id.layout_wait_evaluate:
                // 待评价
                startIfLoggedIn(new Intent(getActivity(), EvaluateCenterActivity.class));
                break;
            case R.id.layout_my_order:
                // 我的订单
                startIfLoggedIn(new Intent(getActivity(), OrderActivity.class).putExtra("defaultIndex", 0));
                break;
            case R.id.layout_attention_goods:
                // 收藏商品
                startIfLoggedIn(new Intent(getActivity(), AttentionGoodsActivity.class));
                break;
            case R.id.layout_attention_manufactory:
                // 关注厂商
                startIfLoggedIn(new Intent(getActivity(), AttentionManufactorListActivity.class));
                break;
            case R.id.layout_see_history:
                // 浏览历史
                startIfLoggedIn(new Intent(getActivity(), GoodBrowseLogActivity.class));
                break;
            case R.id.layout_cash_money_coupon:
                // 我的现金券
                startIfLoggedIn(new Intent(getActivity(), CashCouponActivity.class));
                break;
        }
    }

    /**
     * A logged-out user is sent to SelectLoginTypeActivity, and the intent they asked for is
     * dropped rather than kept for after login.
     */
    public void startIfLoggedIn(Intent intent) {
        if (UserManager.getInstance().isLogin()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SelectLoginTypeActivity.class));
        }
    }

    /**
     * The first call builds, configures and attaches the adapter; later calls only notify it,
     * because it already holds productList.
     */
    public void refreshRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendGoodAdapter(productList);
            recommendAdapter.setOnItemClickListener(this);
            recommendAdapter.setOnItemChildClickListener(this);
            recommendAdapter.openLoadAnimation(1);
            recommendAdapter.addHeaderView(headerView);
            recommendAdapter.addFooterView(footerLine);

            // Load more fires when five items remain before the end of the list.
            recommendAdapter.setEnableLoadMore(true);
            recommendAdapter.setPreLoadNumber(5);

            // Asks for the page after pageIndex; pageIndex advances only when that response
            // succeeds.
            recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadRecommendProducts(pageIndex + 1, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());

            recyclerView.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The position is used directly as an index into productList.
        startActivity(ProductDetailActivity.newIntent(getActivity(), productList.get(position).getId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the see-similar button is handled; it passes the product's id, name, image and
        // default price, with -1 as the second argument.
        switch (view.getId()) {
            case R.id.btn_see_similarity: //看相似
                ProductBean productBean = productList.get(position);
                startActivity(LookSimilarActivity.newIntent(getActivity(), productBean.getId(), -1, productBean.getName(),
                        productBean.getImageUrl(), productBean.getDefaultPrice()));
                break;
        }
    }

    /**
     * Each subscription delivers on the main thread and lasts until the fragment's DESTROY event.
     */
    private void subscribeEvents() {
        RxBus.getInstance().observe(Index.class).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<Index>() {
            @Override
            public void accept(@NonNull Index index) {
                // Index 2 reloads sign info, 1 logs in again and redraws sign state, and 4 logs in
                // again. loadSignInfo itself posts Index(3), which matches none of these, so it
                // does not loop back here.
                if (index.getIndex() == 2) {
                    loadSignInfo();
                } else if (index.getIndex() == 1 || index.getIndex() == 1) {
                    if (index.getIndex() == 1) {
                        reLogin();
                    }

                    refreshSignState();

                } else if (index.getIndex() == 4) {
                    reLogin();
                }
            }
        });

        RxBus.getInstance().observe(Enabled.class).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<Enabled>() {
            @Override
            public void accept(@NonNull Enabled enabledEvent) {
                // A true value triggers a fresh login; false redraws the header from UserManager,
                // which shows the logged-out state once the user has been cleared.
                if (enabledEvent.isEnabled()) {
                    reLogin();
                } else {
                    refreshUserInfo();
                }
            }
        });

        RxBus.getInstance().observe(Amount.class).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<Amount>() {
            @Override
            public void accept(Amount amount) {
                // Starts AppNotifyService with argument 2 on every Amount event; only a value of 1
                // also refreshes sign info and counts and uploads the registration id.
                getActivity().startService(AppNotifyService.newIntent(getContext(), 2));

                if (amount.getValue() == 1) {
                    // refresh sign info
                    loadSignInfo();
                    refreshAllCounts();
                    // upload registration id
                    PushManager.getInstance().uploadRegistrationId();
                }

            }
        });

        RxBus.getInstance().observe(Position.class).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<Position>() {
            @Override
            public void accept(Position position) {
                // Position indexes 0 and 2 map to the same status codes that loadOrderCount uses
                // for the two order badges.
                if (position.getIndex() == 0) {
                    loadOrderCount(0); //待付款
                }else if(position.getIndex() == 2){
                    loadOrderCount(2);//待收货
                }

            }
        });

        // Each Retry event reloads the pending-evaluation count.
        RxBus.getInstance().observe(Retry.class).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Retry>() {
            @Override
            public void accept(Retry retry) {
                loadCommentCount();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the header bindings; headerView and the adapter fields are still referenced
        // afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //登录到account
    public void reLogin() {
        // Rebuilds a login request from the cached user: username and password first, then the wx
        // id, then the qq id. If none of these is set, the request goes out with no type set.
        if (UserManager.getInstance().isLogin()) {
            UserBean entity = UserManager.getInstance().getUser();
            if (entity != null) {
                LoginRequst loginReq = new LoginRequst(1, DeviceUtils.getDeviceId(getAppContext()));
                if (!StringUtils.isEmpty(entity.getUsername()) && !StringUtils.isEmpty(entity.getPassword())) {
                    // The stored password is passed through RequestSigner.signRaw before it is put
                    // in the request.
                    loginReq.setPassword(RequestSigner.signRaw(entity.getPassword()));
                    loginReq.setUsername(entity.getUsername());
                    loginReq.setType("pwd");
                } else if (!StringUtils.isEmpty(entity.getWxId())) {
                    loginReq.setThridId(entity.getWxId());
                    loginReq.setType("wx");
                } else if (!StringUtils.isEmpty(entity.getQqId())) {
                    loginReq.setThridId(entity.getQqId());
                    loginReq.setType("qq");
                }
                //再次请求接口
                ApiClient.getInstance().getAccountApi().login(loginReq, UserManager.getInstance().getAuthorization())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseBean<UserBean>>() {
                            @Override
                            public void accept(@NonNull BaseBean<UserBean> userBeanBaseBean) {
                                // Called on both success and failure so the pull-to-refresh
                                // indicator always ends.
                                recyclerView.stopLoading(true);
                                // Only a success code with content replaces the cached user. The
                                // header is then redrawn, which also reloads the first recommend
                                // page.
                                if (userBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {

                                    if (userBeanBaseBean.getContent() != null) {//登录成功
                                        UserManager.getInstance().setUser(userBeanBaseBean.getContent());
                                        refreshUserInfo();
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                recyclerView.stopLoading(true);
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * 请求签到信息，并刷新签到状态
     */
    public void loadSignInfo() {
        // On SUCCESS, a sign count of 7 or more posts Index(3), then the user is marked signed
        // locally and the label is redrawn. USER_EXIST_CHECKIN gets the same local marking without
        // the post, and other codes change nothing.
        ApiClient.getInstance().getAccountApi().checkIn(UserManager.getInstance().getUserId(), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<SignInfo>>() {
                    @Override
                    public void accept(@NonNull BaseBean<SignInfo> base) {
                        if (base.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (base.getContent().getSignCount() >= 7) {
                                RxBus.getInstance().post(new Index(3));
                            }

                            UserManager.getInstance().signWithCallback(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean signed) {
                                    refreshSignState();
                                }
                            });
                        } else if (base.getCode() == ResultCode.USER_EXIST_CHECKIN.getCode()) {
                            UserManager.getInstance().signWithCallback(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean signed) {
                                    refreshSignState();
                                }
                            });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

/*********************************************************推荐产品********************************/

    /**
     * 加载推荐商品
     */
    public void loadRecommendProducts(final int page, final boolean isRefresh) {
        // page is used only to set pageIndex on success; the request sends the user id alone.
        ApiClient.getInstance().getProductApi().getRecommendProducts(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<ProductBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ProductBean>> base) {
                        if (base.getCode() == ResultCode.SUCCESS.getCode()) {
                            // A refresh resets to page 1 and empties the list before appending.
                            // Load more keeps existing items and records the requested page, so a
                            // load of page 3 sets pageIndex to 3.
                            if (isRefresh) {
                                pageIndex = 1;
                                productList.clear();//如果是刷新“清空”
                            } else {
                                pageIndex = page;
                            }
                            productList.addAll(base.getContent());
                            refreshRecommendAdapter();
                        } else {
                            // On a non-success code the list is left as it was and a toast is
                            // shown, but the load-more state below is still updated.
                            ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_fail_to_load_recommend_product));
                        }

                        // Passes pageIndex, so the check is on page count. For example, a refresh
                        // leaves pageIndex at 1 and load more stays on, while a load-more response
                        // for page 20 turns load more off and shows the footer.
                        updateLoadMoreState(pageIndex, isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();

                        handleLoadFailure(throwable, isRefresh);
                    }
                });
    }

    /**
     * The first argument receives pageIndex. Below 20, a refresh re-enables load more and a load
     * more marks its load complete; at 20 or above, both turn load more off and show the footer.
     */
    private void updateLoadMoreState(int pageSize, boolean isRefresh) {
        if (isRefresh) {//刷新状态下
            if (recommendAdapter != null) {
                if (pageSize < 20) {//判断页码，确定是否还有数据
                    recommendAdapter.setEnableLoadMore(true);
                } else {
                    recommendAdapter.setEnableLoadMore(false);
                    footerLine.setVisibility(View.VISIBLE);
                }
            }
        } else {//加载更多状态下
            if (recommendAdapter != null) {
                if (pageSize < 20) {//判断页码，确定是否还有数据
                    recommendAdapter.loadMoreComplete();
                } else {
                    recommendAdapter.setEnableLoadMore(false);
                    footerLine.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Only load-more failures are reported to the adapter, which then offers a retry; a failed
     * refresh leaves the adapter state unchanged.
     */
    private void handleLoadFailure(Throwable e, boolean isRefresh) {
        if (!isRefresh && recommendAdapter != null) {
            recommendAdapter.loadMoreFail();
        }
    }

    /**
     * Does nothing when logged out. Statuses 0 and 2 fill the payment and receipt badges, and the
     * comment count fills the evaluate badge.
     */
    private void refreshAllCounts() {
        if (UserManager.getInstance().isLogin()) {
            loadOrderCount(0);  //待付款
            loadOrderCount(2);  //待收货
            loadCommentCount();
        }
    }

    /**
     * Requests page 1 with 10 rows for the given status and uses the page's total, not the row
     * count, as the badge number. Within this class it is called with 0 or 2, and any status
     * without a matching badge leaves the views untouched.
     */
    public void loadOrderCount(final int status) {
        ApiClient.getInstance().getOrderApi()
                .getOrderListByState(new getOrederListPageByStateReq(1, 10, status, UserManager.getInstance().getUserId()),UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<OrderGroup>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<OrderGroup>> orderListBaseBeanBaseBean) {
                        if (orderListBaseBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode() && orderListBaseBeanBaseBean.getContent() != null) {
                            int count = orderListBaseBeanBaseBean.getContent().getTotal();
                            BadgeView badgeView = null;
                            if (status == 0) {
                                badgeView = tvWaitPaymentUnreadNum;
                            } else if (status == 2) {
                                badgeView = tvWaitGoodsReceiptUnreadNum;
                            }else if(status ==3){
                                badgeView = tvWaitEvaluateUnreadNum;
                            }

                            if (badgeView != null) {
                                badgeView.setBadgeCount(count);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Requests page 1 with 10 rows, passing 0 and null as the next two arguments, and shows the
     * page total on the evaluate badge.
     */
    public void loadCommentCount() {
        ApiClient.getInstance().getCommentApi()
                .getCommentList(new GetCommentListReq(1,10,0,null,UserManager.getInstance().getUserId()),UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<OrderDetail>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<OrderDetail>> orderListBaseBeanBaseBean) {
                        if (orderListBaseBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode() && orderListBaseBeanBaseBean.getContent() != null) {
                            int count = orderListBaseBeanBaseBean.getContent().getTotal();
                            tvWaitEvaluateUnreadNum.setBadgeCount(count);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
