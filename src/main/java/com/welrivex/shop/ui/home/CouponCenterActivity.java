/*
 * Shows a paged list of coupons in a swipe-refresh list, with a banner carousel as the list's
 * header, and lets the user claim a coupon or open its products. Loading starts in onCreate, and
 * again from onRetry or a pull-down refresh. Each of these asks for coupon page 1 and the banners
 * together. loadCoupons adds each page to the coupons list or replaces it, then handlePageResult
 * tells the adapter whether more pages remain, and scrolling near the end requests pageNum + 1.
 * Network results are delivered on the main thread and are dropped once the activity is destroyed.
 */
package com.welrivex.shop.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.dorsarex.baseui.widget.indicator.BannerIndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.BannerAdapter;
import com.welrivex.shop.adapter.product.CouponCenterAdapter;
import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.GetBannerReq;
import com.welrivex.shop.https.request.coupon.GetCouponInfosPageReq;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.product.ProductListOnCouponActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Also takes clicks on the buttons inside coupon rows through onItemChildClick.
 */
public class CouponCenterActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView_coupon_center)
    SwipeToLoadRecyclerView swipeToLoadRecyclerView;
    private CouponCenterAdapter couponAdapter;
    /**
     * Backing data for the coupon adapter. It is cleared on a page-1 load and appended to on later
     * pages, then the adapter is told to redraw.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    /**
     * Holds the last page number reported by the server, not the one requested. Load-more asks for
     * this value plus one.
     */
    private int pageNum = 1;
    private int totalPages;
    //-------banner相关------
    private IndicatorViewPager bannerIndicatorController;
    /**
     * Created on the first successful banner load; later loads only notify it.
     */
    private BannerAdapter bannerAdapter;
    private List<Banner> banners = new ArrayList<>();
    private ViewPager bannerPager;
    /**
     * Banner header inflated in initViews and attached to the coupon adapter. Its visibility
     * follows the latest banner result and it is hidden on failure or an empty list.
     */
    private View couponHeaderView;
    private FixedIndicatorView bannerIndicator;

    @Override
    protected void onRetry() {
        // Retry shows the full loading view, unlike pull-to-refresh, which has its own indicator.
        loadCoupons(1, true, true);
        loadBanners();
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_get_coupon_center);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initViews, which reads the bound list. initViews must run before
        // the loads so couponHeaderView and the banner controller exist when results arrive.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        loadCoupons(1, true, true);
        loadBanners();
    }

    public void initViews() {
        swipeToLoadRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        int divider_height = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        swipeToLoadRecyclerView.addItemDecoration(new SpaceItemDecoration(divider_height));

        // Inflated against the inner recycler view only for its layout params, since attach is
        // false. The view is added to the list later as the adapter's header.
        couponHeaderView = getLayoutInflater().inflate(R.layout.item_home_top_banner, swipeToLoadRecyclerView.getEmptyViewRecyclerView(), false);
        bannerIndicator = (FixedIndicatorView) couponHeaderView.findViewById(R.id.banner_indicator);
        bannerPager = (ViewPager) couponHeaderView.findViewById(R.id.viewPager_home_banner);
        bannerIndicatorController = new BannerIndicatorViewPager(bannerIndicator, bannerPager, false);
    }

    public void initListeners() {
        // The layout's own load-more is switched off. Paging is driven instead by the adapter's
        // load-more listener set in setupCouponAdapter.
        swipeToLoadRecyclerView.setLoadMoreEnable(false);
        swipeToLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and replaces the list but skips the loading overlay.
                loadCoupons(1, true, false);
                loadBanners();
            }
        });
    }

    private void setupBannerAdapter() {
        // Creates the adapter and gives it to the indicator controller once. On later calls
        // banners has already been refilled, so only a redraw is needed.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(banners);
            bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // banner clicks have no action here
                }
            });
            bannerIndicatorController.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    public void setupCouponAdapter() {
        // The first call builds the adapter with the header, the child-click listener and paging.
        // Later calls come after a new page or a claimed coupon and only notify it.
        if (couponAdapter == null) {
            couponAdapter = new CouponCenterAdapter(coupons);
            couponAdapter.setHeaderView(couponHeaderView);
            couponAdapter.setOnItemChildClickListener(this);
            // The next page is requested once the list scrolls within 5 items of its end.
            couponAdapter.setPreLoadNumber(5);
            couponAdapter.setEnableLoadMore(true);
            couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadCoupons((pageNum + 1), false, false);
                }
            }, swipeToLoadRecyclerView.getEmptyViewRecyclerView());
            swipeToLoadRecyclerView.setAdapter(couponAdapter);
            // Clears the empty view's background, when there is one, so the content behind the
            // list shows through.
            if (swipeToLoadRecyclerView.getEmptyViewRecyclerView().getEmptyView() != null) {
                swipeToLoadRecyclerView.getEmptyViewRecyclerView().getEmptyView().setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载优惠券列表
     */
    private void loadCoupons(int pageNum, boolean refresh, final boolean showLoading) {
        // Requests 10 coupons per page and sends the user id only when logged in, otherwise null.
        // The pageNum parameter hides the field, which is updated only from the response. refresh
        // decides whether the page replaces the list, and showLoading decides whether the overlay
        // appears when the request starts.
        ApiClient.getInstance().getCouponApi().getCouponInfosPage(new GetCouponInfosPageReq(pageNum, 10, UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object disposable) {
                        onSubscribe((Disposable) disposable);
                    }

                    public void onSubscribe(@NonNull Disposable d) {
                        // Only the first load and retries pass showLoading as true.
                        if (showLoading) showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object basePageBeanBaseBean) {
                        onNext((BaseBean<BasePageBean<CouponBean>>) basePageBeanBaseBean);
                    }

                    public void onNext(@NonNull BaseBean<BasePageBean<CouponBean>> basePageBeanBaseBean) {
                        // Needs both the success code and non-null content. Anything else shows
                        // the bean error with a retry prompt, while handlePageResult still runs to
                        // stop the spinner or settle load-more.
                        if (basePageBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                && basePageBeanBaseBean.getContent() != null) {
                            // Example: with 3 pages, a load-more response for page 2 sets pageNum
                            // to 2, so the next scroll asks for page 3.
                            CouponCenterActivity.this.pageNum = basePageBeanBaseBean.getContent().getPageNum();
                            CouponCenterActivity.this.totalPages = basePageBeanBaseBean.getContent().getPages();
                            // On a page-1 load the old list is dropped only once the new page has
                            // arrived, so a failed refresh keeps the old coupons shown.
                            if (refresh) {
                                coupons.clear();
                            }
                            coupons.addAll(basePageBeanBaseBean.getContent().getList());
                            setupCouponAdapter();
                            hideLoadingView();
                        } else {
                            showBeanError(basePageBeanBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                        // Runs after success and failure alike, with content possibly null.
                        handlePageResult(basePageBeanBaseBean.getContent(), refresh);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failed page-1 load only stops the spinner. A failed later page marks
                        // load-more as failed, if the adapter exists.
                        if (refresh) {
                            swipeToLoadRecyclerView.setRefreshing(false);
                        } else {
                            if (couponAdapter != null) {
                                couponAdapter.loadMoreFail();
                            }
                        }
                        // The error screen replaces the list only when there is nothing to show;
                        // otherwise the coupons already loaded stay visible.
                        if (CollectionUtils.isEmpty(coupons)) {
                            showThrowableError(e, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                });
    }

    /**
     * Sets the adapter's paging state after each coupon response. For a page-1 load it stops the
     * refresh spinner, then keeps load-more on while pageNum is below the page count and ends it
     * otherwise: page 1 of 3 keeps it on, page 1 of 1 ends it. For a later page it completes or
     * ends load-more by the same test, and marks it failed when CollectionUtils.isNotEmpty rejects
     * the page bean.
     */
    private void handlePageResult(BasePageBean basePageBean, boolean refresh) {
        if (refresh) {
            swipeToLoadRecyclerView.setRefreshing(false);
            if (couponAdapter != null && basePageBean != null) {
                if (basePageBean.getPageNum() < basePageBean.getPages()) {
                    couponAdapter.setEnableLoadMore(true);
                } else {
                    couponAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotEmpty(basePageBean)) {
                if (couponAdapter != null) {
                    if ((basePageBean.getPageNum()) < basePageBean.getPages()) {
                        couponAdapter.loadMoreComplete();
                    } else {
                        couponAdapter.loadMoreEnd();
                    }
                }
            } else if (couponAdapter != null) {
                couponAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Claims one coupon for the given user while a submitting overlay is shown. On success it
     * marks the coupon as taken locally and redraws the list, so the row updates without a reload.
     */
    private void receiveCoupon(final long userId, final CouponBean coupon) {
        ApiClient.getInstance().getCouponApi().receiveCoupon(userId, coupon.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        onSubscribe(disposable);
                    }

                    public void onSubscribe(Disposable d) {
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object basePageBeanBaseBean) {
                        onNext((BaseBean) basePageBeanBaseBean);
                    }

                    public void onNext(@NonNull BaseBean basePageBeanBaseBean) {
                        hideLoading();
                        if (basePageBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_receive_coupon_success));
                            coupon.setHasGet(true);
                            setupCouponAdapter();
                        } else {
                            // Shows the server's message when there is one, otherwise a generic
                            // failure text.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(basePageBeanBaseBean.getMessage()) ? getString(R.string.error_receive_coupon_failed) : basePageBeanBaseBean.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A transport error hides the overlay and shows the same generic failure
                        // text.
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_receive_coupon_failed));
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        // position is used directly as an index into coupons.
        switch (view.getId()) {
            case R.id.btn_receive_now:
                // Claiming needs a logged-in user. Otherwise the login choice screen opens and
                // nothing is claimed.
                if (UserManager.getInstance().isLogin()) {
                    final CouponBean coupon = coupons.get(position);
                    receiveCoupon(UserManager.getInstance().getUserId(), coupon);
                } else {
                    startActivity(new Intent(this, SelectLoginTypeActivity.class));
                }
                break;
            case R.id.btn_come_in_see:
                // Passes the coupon id to the product list under the "couponId" extra.
                startActivity(new Intent(CouponCenterActivity.this, ProductListOnCouponActivity.class).putExtra("couponId", coupons.get(position).getId()));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the banner list. A successful non-empty result replaces banners and shows the
     * header. An error code, an empty list or a network failure hides the header and leaves the
     * earlier banners in the list.
     */
    public void loadBanners() {
        ApiClient.getInstance().getCommonApi().getBanner(new GetBannerReq(1, "coupon"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object listBaseBean) {
                        onNext((BaseBean<List<Banner>>) listBaseBean);
                    }

                    public void onNext(@NonNull BaseBean<List<Banner>> listBaseBean) {
                        if (listBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                && CollectionUtils.isNotEmpty(listBaseBean.getContent())) {
                            // Cleared before refilling, so a refresh replaces the banners rather
                            // than appending to them.
                            banners.clear();
                            banners.addAll(listBaseBean.getContent());
                            setupBannerAdapter();
                            couponHeaderView.setVisibility(View.VISIBLE);
                        } else {
                            couponHeaderView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        couponHeaderView.setVisibility(View.GONE);
                    }
                });
    }
}
