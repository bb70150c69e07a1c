/*
 * Shows the shops the logged-in user follows, fetched from the server ten at a time. onCreate sets
 * up the list and pull-to-refresh, then loads page 1. Retry, refresh and load-more all go through
 * loadAttentionShops, with flags that choose between replacing or appending and whether to show
 * the loading view. shopList is the list the adapter draws, so each load changes it in place and
 * then asks updateAdapter to redraw. pageNum records the last page the server returned, and
 * load-more asks for the page after it.
 */
package com.welrivex.shop.ui.manufactor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.manufactor.AttentionManufactorAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.GetOnUserIdReq;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关注的厂商列表。分页加载当前用户关注的厂商，下拉刷新，点击进入厂商主页
 */
public class AttentionManufactorListActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Rows asked for per request; the server's page count is based on this size.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeToLoadRecyclerView recyclerView;

    private AttentionManufactorAdapter adapter;
    /**
     * The adapter is built on this same instance, so results must be cleared and added here;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private List<ShopInfoBean> shopList = new ArrayList<>();
    /**
     * Updated only from a successful response. For example, after page 2 arrives this holds 2 and
     * load-more requests page 3.
     */
    private int pageNum = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.title_attention_manufactor);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tapping the error view loads the first page again.
     */
    @Override
    protected void onRetry() {
        // The flags replace the list and show the loading view, as on first entry.
        loadAttentionShops(1, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (SwipeToLoadRecyclerView) findViewById(R.id.recyclerView);

        initRecyclerView();
        initRefreshListener();

        // The first load replaces the list and covers the screen with the loading view.
        loadAttentionShops(1, true, true);
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.dp_05)));
    }

    public void initRefreshListener() {
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 and replaces the list, without the loading view.
                loadAttentionShops(1, true, false);
            }
        });
    }

    /**
     * The adapter is created on the first successful load; later loads only redraw the list.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new AttentionManufactorAdapter(shopList);
            adapter.setOnItemClickListener(this);
            // Registered once, when the adapter is created; it stays attached for later loads.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Asks for the page after the last one received, appends it, and shows no
                    // loading view.
                    loadAttentionShops(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            setAdapter(adapter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 去厂商主页
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The position indexes shopList directly because the adapter draws that same list.
        startActivity(ManufactorHomeActivity.getStartIntent(this, shopList.get(position).getSupplierId()));
    }

    /**
     * Page 1 with isRefresh replaces the list; a later page is appended. The loading view is shown
     * only for the first load and a retry.
     */
    public void loadAttentionShops(int page, final boolean isRefresh, final boolean showLoading) {
        GetOnUserIdReq req = new GetOnUserIdReq(page, PAGE_SIZE, UserManager.getInstance().getUserId());
        // The request runs on the io scheduler, and its results are handled on the main thread
        // because the handlers change views.
        ApiClient.getInstance().getSupplierApi()
                .getShopFocus(req, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(this.<BaseBean<BasePageBean<ShopInfoBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ShopInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<BasePageBean<ShopInfoBean>> result) throws Exception {
                        // The refresh indicator is stopped whatever the outcome.
                        recyclerView.setRefreshing(false);
                        BasePageBean<ShopInfoBean> page = result.getContent();
                        // Success needs both the success code and non-null content; anything else
                        // goes to the error branch.
                        if (result.getCode() == ResultCode.SUCCESS.getCode() && page != null) {
                            // Taken from the response, not from the request. A failed load-more
                            // leaves this unchanged, so the next attempt asks for the same page
                            // again.
                            pageNum = page.getPageNum();
                            if (isRefresh) {
                                shopList.clear();
                            }
                            // A null list counts as an empty page.
                            if (page.getList() != null) {
                                shopList.addAll(page.getList());
                            }
                            // Must run before the adapter calls below, because on the first
                            // successful load the adapter does not exist until here.
                            updateAdapter();
                            hideLoadingView();
                            // More pages remain while pageNum < pages.
                            if (page.getPageNum() < page.getPages()) {
                                // For example, page 2 of 3 keeps load-more on; page 3 of 3 ends it
                                // so no further page is requested.
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Only a failed load-more marks the footer as failed. The adapter is
                            // null if the very first load fails.
                            if (!isRefresh && adapter != null) {
                                adapter.loadMoreFail();
                            }
                            // The error view's retry calls onRetry, which reloads page 1.
                            showBeanError(result, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        recyclerView.setRefreshing(false);
                        // Same cleanup as a failed response: stop the indicator, fail a pending
                        // load-more, and show the retryable error.
                        if (!isRefresh && adapter != null) {
                            adapter.loadMoreFail();
                        }
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }
}
