/*
 * Shows the signed-in user's after-sale orders as a pull-to-refresh, paged list in which each
 * order entry expands into its detail rows. Every load goes through loadAfterSales, which fetches
 * a page of ten, merges it into dataList, then calls refreshAdapter and finishLoad to update the
 * rows and the refresh or load-more state. First display, retry, pull-to-refresh, any Ack event on
 * the RxBus and the adapter's load-more callback each start a load, and only load-more asks for a
 * page after the first.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.ApplyCustomerServiceAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.order.AfterSaleOrderDetail;
import com.welrivex.shop.bean.order.AfterSaleOrderInfo;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.GetAfterSaleReq;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.ack.Ack;
import com.welrivex.shop.ui.base.BaseLoadingFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后
 */
public class ApplyCustomerServiceFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set in onCreateView and released in onDestroyView; holds the ButterKnife binding that fills
     * recyclerView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private ApplyCustomerServiceAdapter serviceAdapter;
    /**
     * Handed to the adapter as its data; after expandAll it holds order-info entries followed by
     * their detail rows, which is why the click handlers check the type at each position.
     */
    private List<MultiItemEntity> dataList = new ArrayList<>();
    private int totalPages;
    private int pageNum = 1;

    @Override
    protected void onRetry() {
        // Starts again from page 1 and replaces old rows, with the loading view shown.
        loadAfterSales(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding needs the root built by super, which must hold the recyclerView id.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        setupRefresh();
        subscribeLoginEvent();
        loadAfterSales(1, true, true);
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAfterSales(1, true, false);
            }
        });
    }

    private void subscribeLoginEvent() {
        // Any Ack event reloads page 1; this subscription lasts until the fragment is destroyed,
        // not just its view.
        RxBus.getInstance().observe(Ack.class).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Ack>() {
                    @Override
                    public void accept(Ack ack) {
                        loadAfterSales(1, true, true);
                    }
                });
    }

    public void refreshAdapter() {
        // Built on the first successful load and reused afterwards, so the click and load-more
        // listeners are registered once.
        if (serviceAdapter == null) {
            serviceAdapter = new ApplyCustomerServiceAdapter(dataList);
            serviceAdapter.setOnItemClickListener(this);
            serviceAdapter.setOnItemChildClickListener(this);
            serviceAdapter.setEnableLoadMore(true);
            // Load-more fires when the list is scrolled to within five items of its end.
            serviceAdapter.setPreLoadNumber(5);
            serviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // pageNum holds the page last returned, so after page 2 has arrived this
                    // requests page 3.
                    loadAfterSales(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            setAdapter(serviceAdapter);
            recyclerView.setAdapter(serviceAdapter);
        } else {
            serviceAdapter.notifyDataSetChanged();
        }
        // Runs after every load so entries added by a refresh or load-more also show their detail
        // rows.
        serviceAdapter.expandAll();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = dataList.get(position);
        if (object instanceof AfterSaleOrderDetail) {
            AfterSaleOrderDetail orderDetail = (AfterSaleOrderDetail) object;
            startActivity(new Intent(getActivity(), ReturnGoodRefundDetailActivity.class).putExtra("orderDetailId", orderDetail.getId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_return_goods_refund:
                Object object = dataList.get(position);
                if (object instanceof AfterSaleOrderDetail) {
                    AfterSaleOrderDetail orderDetail = (AfterSaleOrderDetail) object;
                    // the order info is the parent entry of the clicked detail
                    AfterSaleOrderInfo orderInfo = (AfterSaleOrderInfo) dataList.get(serviceAdapter.getParentPosition(orderDetail));
                    // A detail in the return-and-refund status opens the application form with the
                    // detail plus the parent order's consignee and mobile as contact; any other
                    // status opens the detail screen by id instead.
                    if (orderDetail.getAfterSaleStatus() == AfterSaleOrderDetail.STATUS_RETURN_GOOD_REFUND) {
                        startActivity(new Intent(getActivity(), ApplyReturnGoodRefundActivity.class).putExtra("orderEntity", orderDetail)
                                .putExtra("contactName", orderInfo.getConsignee())
                                .putExtra("contactMobile", orderInfo.getMobile()));
                    } else {
                        startActivity(new Intent(getActivity(), ReturnGoodRefundDetailActivity.class).putExtra("orderDetailId", orderDetail.getId()));
                    }
                }
                break;
        }
    }

    public void loadAfterSales(final int requestPage, final boolean refresh, final boolean showLoading) {
        // Asks for requestPage with ten items for the current user and authorization on the IO
        // scheduler and handles the result on the main thread. refresh replaces dataList instead
        // of appending, showLoading shows the loading view on subscribe, and the request is
        // dropped when the fragment is destroyed.
        ApiClient.getInstance().getOrderApi().getAfterSaleOrders(new GetAfterSaleReq(requestPage, 10, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) {
                if (showLoading) {
                    showLoadingView(getString(R.string.str_data_loading));
                }
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<BaseBean<BasePageBean<AfterSaleOrderInfo>>>() {
            @Override
            public void accept(@NonNull BaseBean<BasePageBean<AfterSaleOrderInfo>> response) {
                if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                    if (response.getContent() != null) {
                        // Paging follows what the server returned, not requestPage.
                        pageNum = response.getContent().getPageNum();
                        totalPages = response.getContent().getPages();
                        if (refresh) {
                            // Cleared only once new content has arrived, so a failed refresh keeps
                            // the old rows on screen.
                            dataList.clear();
                        }
                        dataList.addAll(response.getContent().getList());
                    }
                    // Called even when content is null, so the adapter still gets created on the
                    // first successful response.
                    refreshAdapter();
                    hideLoadingView();
                } else if (CollectionUtils.isEmpty(dataList)) {
                    // only show the error page when nothing has been loaded yet
                    showBeanError(response, getString(R.string.error_data_loading_failed_and_click_retry));
                } else {
                    hideLoadingView();
                }
                // Also runs for failure codes. Null content skips the paging state on refresh and fails a load-more.
                finishLoad(response.getContent(), refresh);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) {
                e.printStackTrace();
                recyclerView.stopLoading(refresh);
                // As with failure codes, the error page replaces the list only while no rows are
                // loaded.
                if (CollectionUtils.isEmpty(dataList)) {
                    showThrowableError(e, getString(R.string.error_data_loading_failed_and_click_retry));
                }
                finishLoadOnError(e, refresh);
            }
        });
    }

    /**
     * Settles the refresh or load-more state from a page object: pageNum below pages allows more
     * loading, otherwise the list is marked finished. For example pageNum 2 of 3 calls
     * loadMoreComplete, while pageNum 3 of 3 calls loadMoreEnd.
     */
    private void finishLoad(BasePageBean response, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
            // If the first response was a failure code, refreshAdapter never ran and the adapter
            // is still null, so only the refresh spinner is reset.
            if (serviceAdapter != null && CollectionUtils.isNotNull(response)) {
                if (response.getPageNum() < response.getPages()) {
                    serviceAdapter.setEnableLoadMore(true);
                } else {
                    serviceAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(response) && serviceAdapter != null) {
                if (response.getPageNum() < response.getPages()) {
                    serviceAdapter.loadMoreComplete();
                } else {
                    serviceAdapter.loadMoreEnd();
                }
            } else if (serviceAdapter != null) {
                // A load-more that returned no page object is marked failed so it can be retried.
                serviceAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Error-path counterpart of finishLoad: a refresh only stops the spinner, and a load-more is
     * marked failed.
     */
    private void finishLoadOnError(Throwable ex, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (serviceAdapter != null) {
                serviceAdapter.loadMoreFail();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getContentLayoutId() {
        // Content layout, which must contain the recyclerView id bound here.
        return R.layout.fragment_recyclerview;
    }
}
