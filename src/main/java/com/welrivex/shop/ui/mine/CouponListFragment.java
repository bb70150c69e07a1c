/*
 * Shows one tab of coupons in a pull-to-refresh list, in one of two modes set by the "type"
 * argument. For "canUse" and "cannotUse" the coupons come from the arguments and refresh is off,
 * and in "canUse" a checked item becomes selectedCoupon, which the hosting activity reads. The
 * types "unused", "use" and "expired" fetch pages of ten from the coupon API: a refresh replaces
 * the list, a load-more appends to it, and tapping an item opens the products for that coupon.
 * onActivityCreated binds the views, reads the arguments and then sets up the list, and the first
 * initAdapter call creates the adapter.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.CouponAdapter;
import com.welrivex.shop.adapter.user.GoodReceiptAddressAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.coupon.GetMyCouponList;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.home.CouponCenterActivity;
import com.welrivex.shop.ui.product.ProductListOnCouponActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The coupon currently checked in the "canUse" tab, or null, which the hosting activity's
     * complete button reads.
     */
    public CouponBean selectedCoupon;
    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    private CouponAdapter adapter;
    private String type;

    /**
     * The single list backing the adapter, which is changed in place and then announced with a
     * notify call rather than replaced.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    /**
     * The last page number reported by the server, and load-more asks for the page after it.
     */
    private int pageNum = 1;
    private int totalPages;

    public static CouponListFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("type", type);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CouponListFragment newInstance(String type, ArrayList<CouponBean> canUseCouponList, CouponBean selectCoupon) {

        Bundle args = new Bundle();
        args.putString("type", type);
        // 不可用列表使用单独的键保存
        args.putParcelableArrayList("cannotUse".equals(type) ? "canNotUseCouponList" : "canUseCouponList", canUseCouponList);
        if (selectCoupon != null) {
            args.putParcelable("selectCoupon", selectCoupon);
        }
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void onRetry() {
        // Reloads from page 1 as a refresh, so the list is replaced, not appended.
        loadCoupons(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding must come before initRecyclerView and initRefreshListener, which both use
        // recyclerView.
        unbinder = ButterKnife.bind(this, rootLayout);

        // Runs before initRecyclerView so that type is already set when the list is configured,
        // and for server types it starts the first request.
        readArguments();

        initRecyclerView();

        initRefreshListener();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onActivityCreated, which leaves recyclerView null
        // afterwards.
        unbinder.unbind();
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        // Lists passed in have no server paging, so pull-to-refresh is off for them and no empty
        // message is set.
        if ("canUse".equals(type) || "cannotUse".equals(type)) {
            recyclerView.setRefreshEnabled(false);
        } else if ("unused".equals(type)) {
            recyclerView.setEmptyStr(getString(R.string.str_not_use_empty_msg));
            recyclerView.setImgEmpty(R.mipmap.ic_coupon_empty);
            // Tapping the empty view in a server tab opens the coupon center through the shared
            // listener below.
            recyclerView.setEmptyClickListener(emptyClickListener);
        } else if ("use".equals(type)) {
            recyclerView.setEmptyStr(getString(R.string.str_use_history_empty_msg));
            recyclerView.setImgEmpty(R.mipmap.ic_coupon_empty);
            recyclerView.setEmptyClickListener(emptyClickListener);
        } else if ("expired".equals(type)) {
            recyclerView.setEmptyStr(getString(R.string.str_expired_empty_msg));
            recyclerView.setImgEmpty(R.mipmap.ic_coupon_empty);
            recyclerView.setEmptyClickListener(emptyClickListener);
        }
    }

    public void readArguments() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
            if ("canUse".equals(type)) {
                // selectedCoupon is read only when the list key exists, so without the key the tab
                // starts empty with nothing selected.
                if (getArguments().containsKey("canUseCouponList")) {
                    ArrayList<CouponBean> list = getArguments().getParcelableArrayList("canUseCouponList");
                    selectedCoupon = getArguments().getParcelable("selectCoupon");
                    if (CollectionUtils.isNotEmpty(list)) {
                        coupons.addAll(list);
                    }
                }
                // Lists from the arguments build the adapter at once, while server types build it
                // in their first successful response.
                initAdapter();
            } else if ("cannotUse".equals(type)) {
                if (getArguments().containsKey("canNotUseCouponList")) {
                    ArrayList<CouponBean> list = getArguments().getParcelableArrayList("canNotUseCouponList");
                    if (CollectionUtils.isNotEmpty(list)) {
                        coupons.addAll(list);
                    }
                }
                initAdapter();
            } else {
                // pageNum is still 1 here, so this is a refresh of the first page with the loading
                // view shown.
                loadCoupons(pageNum, true, true);
            }
        }

    }

    public void initRefreshListener() {

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 and replaces the list without the full-screen
                // loading view, because the swipe spinner is already visible.
                loadCoupons(1, true, false);
            }
        });
    }

    public void initAdapter() {
        // Only the first call creates the adapter, and every later call, one per successful
        // response, just tells it that coupons changed.
        if (adapter == null) {
            if ("canUse".equals(type)) {
                adapter = new CouponAdapter(coupons, type, selectedCoupon);
                adapter.setOnItemCheckedChangeListener(new GoodReceiptAddressAdapter.OnItemCheckedChangeListener() {
                    @Override
                    public void onItemChecked(CompoundButton button, boolean isChecked, int position) {
                        // Checking an item selects its coupon and unchecking clears the selection,
                        // and the adapter is then given the new selection and redrawn to match.
                        if (isChecked) {
                            selectedCoupon = coupons.get(position);
                        } else {
                            selectedCoupon = null;
                        }
                        adapter.setSelectedCoupon(selectedCoupon);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                adapter = new CouponAdapter(coupons, type);
                adapter.setEnableLoadMore(true);
                // Load-more fires when the user scrolls within five items of the end of the list.
                adapter.setPreLoadNumber(5);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Asks for the page after the last one loaded, appending to the list
                        // without the loading view.
                        loadCoupons(pageNum + 1, false, false);
                    }
                }, recyclerView.getEmptyViewRecyclerView());
                adapter.setOnItemClickListener(this);
            }
            setAdapter(adapter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadCoupons(int pageNum, final boolean refresh, final boolean showLoading) {

        // The page size is fixed at 10, and the request carries the user id and authorization from
        // UserManager. The subscription is bound to the fragment's DESTROY event, so a response
        // that arrives after that event is dropped. The pageNum parameter shadows the field, and
        // the field changes only from a successful response.
        ApiClient.getInstance().getCouponApi().getCouponList(new GetMyCouponList(pageNum, 10, type, UserManager.getInstance().getUserId()),
                UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Runs as the request is subscribed, before any response, and only the
                        // first load and a retry ask for the loading view.
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                }).compose(CouponListFragment.this.<BaseBean<BasePageBean<CouponBean>>>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<CouponBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<CouponBean>> bean) throws Exception {
                        // A response counts as success only when it has the success code and
                        // non-null content, and any other response shows the error view with a
                        // retry prompt.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode() && bean.getContent() != null) {

                            // Taking the page number from the server means the next load-more asks
                            // for that page plus one, so after page 2 of 3 arrives the next
                            // request is for page 3.
                            CouponListFragment.this.pageNum = bean.getContent().getPageNum();
                            CouponListFragment.this.totalPages = bean.getContent().getPages();
                            if (refresh) {
                                // Clearing only on refresh makes page 1 replace the list, while
                                // later pages are appended to it.
                                coupons.clear();
                            }
                            coupons.addAll(bean.getContent().getList());

                            initAdapter();

                            hideLoadingView();
                        } else {
                            showBeanError(bean, getString(R.string.error_data_loading_failed_and_click_retry));
                        }

                        // Runs on success and on failure alike, so a refresh always stops its
                        // spinner.
                        updateLoadMoreState(bean.getContent(), refresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Shows the error view with a retry prompt, and onRetry then reloads page
                        // 1.
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                        handleLoadError(throwable, refresh);

                    }
                });
    }

    /**
     * For a refresh, pageNum 2 of 3 pages calls adapter.setEnableLoadMore(true) and pageNum 3 of 3 calls
     * adapter.loadMoreEnd(). For a load-more, adapter.loadMoreComplete() is called while pages remain, else adapter.loadMoreEnd().
     */
    private void updateLoadMoreState(BasePageBean bean, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
            if (adapter != null && bean != null) {
                if (bean.getPageNum() < bean.getPages()) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotEmpty(bean)) {
                if (adapter != null) {
                    if (bean.getPageNum() < bean.getPages()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            } else if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * On a failed request, a refresh stops the spinner and a load-more reports to adapter.loadMoreFail().
     */
    private void handleLoadError(Throwable throwable, boolean refresh) {
        if (refresh) {
            // A failed refresh only stops the spinner, and the coupons keep their previous
            // contents.
            recyclerView.setRefreshing(false);
        } else {
            if (adapter != null) {
                // pageNum is not changed on failure, so the next load-more asks for the same page
                // again.
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // position indexes coupons directly because that list backs the adapter, and only the
        // server tabs register this listener.
        startActivity(new Intent(getActivity(), ProductListOnCouponActivity.class).putExtra("couponId", coupons.get(position).getId()));
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Shared by the empty views of the three server tabs.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getActivity(), CouponCenterActivity.class));
        }
    };
}
