/*
 * Shows the signed-in user's after-sale application records as a pull-to-refresh, paged flat list,
 * where tapping a row or its button opens the detail screen with that record. loadReturnRecords
 * fetches ten records per page, merges them into dataList, then calls refreshAdapter and
 * finishLoad to update the rows and the refresh or load-more state. First display, retry,
 * pull-to-refresh, Ack events on the RxBus and the adapter's load-more callback each start a load.
 * The adapter is dropped with the view and rebuilt on the next successful load.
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
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.ApplyRecordAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.GetReturnApplicationRecordReq;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.ack.Ack;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请记录
 */
public class ApplyRecordFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds the ButterKnife binding made in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private ApplyRecordAdapter recordAdapter;
    /**
     * Passed to the adapter as its data, so edits here show up once refreshAdapter runs.
     */
    private List<ReturnGoodBean> dataList = new ArrayList<>();
    private int pageNum = 1;
    private int totalPages;

    @Override
    protected void onRetry() {
        loadReturnRecords(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        loadReturnRecords(1, true, true);
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same pixel offset from R.dimen.dp_10 goes into the first two spacing arguments, with
        // zero for the other two.
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, margin, 0, 0));
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReturnRecords(1, true, false);
            }
        });
    }

    private void subscribeLoginEvent() {
        // Any Ack reloads page 1; this lives until the fragment is destroyed, longer than the
        // view-bound requests it starts.
        RxBus.getInstance().observe(Ack.class).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Ack>() {
                    @Override
                    public void accept(Ack ack) {
                        loadReturnRecords(1, true, true);
                    }
                });
    }

    public void refreshAdapter() {
        // Null on the first successful load after each view creation, since onDestroyView clears
        // it; the adapter is then built over dataList and attached to the current recyclerView.
        if (recordAdapter == null) {
            recordAdapter = new ApplyRecordAdapter(dataList);
            recordAdapter.setOnItemClickListener(this);
            recordAdapter.setOnItemChildClickListener(this);
            recordAdapter.setEnableLoadMore(true);
            // Load-more starts when the list comes within five items of its end.
            recordAdapter.setPreLoadNumber(5);
            recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // After page 2 has arrived pageNum is 2, so this asks for page 3.
                    loadReturnRecords(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            setAdapter(recordAdapter);
            recyclerView.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row and its button both hand the whole record to the detail screen under the same
        // extra key.
        startActivity(new Intent(getActivity(), ReturnGoodRefundDetailActivity.class).putExtra("returnGoodRecord", dataList.get(position)));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_return_goods_refund:
                startActivity(new Intent(getActivity(), ReturnGoodRefundDetailActivity.class).putExtra("returnGoodRecord", dataList.get(position)));
                break;
        }
    }

    public void loadReturnRecords(final int requestPage, final boolean refresh, final boolean showLoading) {
        // Asks for requestPage with ten records for the current user and authorization on the IO
        // scheduler and handles the result on the main thread. refresh replaces dataList instead
        // of appending, showLoading shows the loading view on subscribe, and the request is
        // dropped when the view is destroyed.
        ApiClient.getInstance().getOrderApi().getReturnApplicationRecords(new GetReturnApplicationRecordReq(requestPage, 10, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) {
                if (showLoading) {
                    showLoadingView(getString(R.string.str_data_loading));
                }
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<BaseBean<BasePageBean<ReturnGoodBean>>>() {
            @Override
            public void accept(@NonNull BaseBean<BasePageBean<ReturnGoodBean>> response) {
                if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                    if (response.getContent() != null) {
                        // Paging follows the server's pageNum, not requestPage.
                        pageNum = response.getContent().getPageNum();
                        totalPages = response.getContent().getPages();
                        if (refresh) {
                            // Cleared only after content arrives, so a failed refresh keeps the
                            // old rows.
                            dataList.clear();
                        }
                        dataList.addAll(response.getContent().getList());
                    }
                    // Runs even with null content, so the adapter exists after the first
                    // successful response.
                    refreshAdapter();
                    hideLoadingView();
                } else if (CollectionUtils.isEmpty(dataList)) {
                    // only show the error page when nothing has been loaded yet
                    showBeanError(response, getString(R.string.error_data_loading_failed_and_click_retry));
                } else {
                    hideLoadingView();
                }
                // Also runs for failure codes; a null page only resets the spinner on refresh and
                // fails a load-more.
                finishLoad(response.getContent(), refresh);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) {
                e.printStackTrace();
                recyclerView.stopLoading(refresh);
                // The error page covers the list only while no rows are loaded.
                if (CollectionUtils.isEmpty(dataList)) {
                    showThrowableError(e, getString(R.string.error_data_loading_failed_and_click_retry));
                }
                finishLoadOnError(e, refresh);
            }
        });
    }

    /**
     * Sets the refresh or load-more state from the page: pageNum below pages allows more,
     * otherwise the list ends. With pages 3, a load-more answered with pageNum 2 calls
     * loadMoreComplete and one answered with pageNum 3 calls loadMoreEnd.
     */
    private void finishLoad(BasePageBean response, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
            if (recordAdapter != null && CollectionUtils.isNotNull(response)) {
                if (response.getPageNum() < response.getPages()) {
                    recordAdapter.setEnableLoadMore(true);
                } else {
                    recordAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(response) && recordAdapter != null) {
                if (response.getPageNum() < response.getPages()) {
                    recordAdapter.loadMoreComplete();
                } else {
                    recordAdapter.loadMoreEnd();
                }
            } else if (recordAdapter != null) {
                // A load-more with no page object is marked failed so it can be retried.
                recordAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Error-path version of finishLoad: a refresh stops the spinner, a load-more is marked failed.
     */
    private void finishLoadOnError(Throwable ex, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (recordAdapter != null) {
                recordAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Content layout, which must contain the recyclerView id bound here.
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Forces refreshAdapter to build a fresh adapter and attach it to the next view's
        // recyclerView.
        recordAdapter = null;
    }
}
