/*
 * Shows shops found by a category id and/or a search keyword as a paged list with pull-to-refresh
 * and load-more. The category id and keyword come from the fragment arguments. onActivityCreated
 * binds the view, reads the arguments and requests page 1. loadPage sends the request built by
 * createRequest, then replaces or extends dataList with the result; updateAdapter either creates
 * the adapter on first use or refreshes it. updateLoadState or onLoadError then settles the
 * refresh spinner and the load-more footer. Tapping a row opens that supplier's home page, and
 * tapping a product inside a row opens that product's detail page.
 */
package com.welrivex.shop.ui.manufactor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.manufactor.ManufactorAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.listener.OnItemChildClickListener;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.supplier.SearchFactoryReq;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类或关键字搜索的厂商列表
 */
public class ManufactorListFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener,OnItemChildClickListener {

    /**
     * Null until ButterKnife.bind in onActivityCreated, and cleared again by unbind in
     * onDestroyView.
     */
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * The one list that the adapter shows and both click handlers index into; a refresh clears it
     * and a load-more appends to it.
     */
    private List<ShopInfoBean> dataList = new ArrayList<>();
    private ManufactorAdapter manufactorAdapter;
    /**
     * Page number taken from the last successful response rather than the one requested; load-more
     * asks for currentPage + 1.
     */
    private int currentPage;
    private Long categoryId;
    private String searchKey;

    @Override
    protected void onRetry() {
        // Retry starts over from page 1, replaces the list and shows the full loading view.
        loadPage(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar mCustomTitleBar) {
        mCustomTitleBar.setVisibility(View.GONE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come first because initRecyclerView uses recyclerView, and the arguments
        // are read before the first load because createRequest depends on categoryId and
        // searchKey.
        unbinder = ButterKnife.bind(this, rootLayout);
        readArguments();
        initRecyclerView();
        initRefreshListener();
        loadPage(1, true, true);
    }

    public void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // -1 is the default when no category was passed, and createRequest leaves the category
            // filter off for it.
            categoryId = bundle.getLong("categoryId", -1);
            searchKey = bundle.getString("searchKey");
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int space = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space, 0, 0));

    }

    private void initRefreshListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 without the full loading view, since the swipe
                // spinner already shows progress.
                loadPage(1, true, false);
            }
        });
    }


    /**
     * The adapter is built lazily on the first successful page, so the RecyclerView has no adapter
     * until then; later calls only redraw after dataList has changed.
     */
    private void updateAdapter() {
        if (manufactorAdapter == null) {
            manufactorAdapter = new ManufactorAdapter(dataList);
            // Registers this fragment for clicks on products nested inside a row, which arrive
            // through onItemChildClick with a child index.
            manufactorAdapter.setOnItemItemClickListener(this);
            manufactorAdapter.setOnItemClickListener(this);
            // Load-more is requested while 5 items are still left before the end of the list.
            manufactorAdapter.setPreLoadNumber(5);
            manufactorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: after page 2 has loaded, currentPage is 2, so this fetches page 3
                    // with isRefresh false and appends it.
                    loadPage(currentPage + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            recyclerView.setAdapter(manufactorAdapter);
        } else {
            manufactorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With the adapter nulled, the next updateAdapter after the view is recreated builds a new
        // adapter for the new RecyclerView instead of notifying the old one.
        manufactorAdapter = null;
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // position is used directly as the index into dataList.
        startActivity(ManufactorHomeActivity.getStartIntent(getContext(), dataList.get(position).getSupplierId()));
    }


    /**
     * With isRefresh set, the result replaces the list; otherwise it is appended. The subscription
     * is disposed when the fragment's view is destroyed, so results arriving after that are dropped.
     */
    private void loadPage(final int page, final boolean isRefresh, final boolean showLoading) {
        // The request runs on the IO scheduler and its result is handled on the main thread. The
        // callers are onRetry (1, true, true), pull refresh (1, true, false) and load-more
        // (currentPage + 1, false, false).
        ApiClient.getInstance().getSupplierApi()
                .searchFactory(ApiClient.SEARCH_FACTORY_URL, createRequest(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<BasePageBean<ShopInfoBean>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the first load and retry show the full loading view; refresh and
                        // load-more have their own indicators.
                        if (showLoading)
                            showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<BasePageBean<ShopInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<BasePageBean<ShopInfoBean>> listBaseBean) throws Exception {
                        if (listBaseBean.getCode() == ResultCode.SUCCESS.getCode() && listBaseBean.getContent() != null) {
                            // Stored before the list changes, so the next load-more continues from
                            // the page the server confirmed.
                            currentPage = listBaseBean.getContent().getPageNum();
                            if (isRefresh) {
                                // Clearing only on refresh keeps the earlier pages when more are
                                // appended.
                                dataList.clear();
                            }
                            dataList.addAll(listBaseBean.getContent().getList());
                            updateAdapter();
                            hideLoadingView();
                            // On failure onLoadError stops the refresh spinner instead, so it is
                            // always stopped.
                            updateLoadState(listBaseBean.getContent(), isRefresh);
                        } else {
                            // A non-success code or a missing content is handled like a thrown
                            // error: the spinner or footer is reset, then the error view with its
                            // retry text is shown.
                            onLoadError(null, isRefresh);
                            showBeanError(listBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onLoadError(throwable, isRefresh);
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });

    }

    private SearchFactoryReq createRequest(int page) {
        // Page size is fixed at 10 rows per request.
        SearchFactoryReq req = new SearchFactoryReq( page, 10);
        if (categoryId != -1) {
            req.setCategoryId(categoryId);
        }
        // An empty or null keyword leaves the name filter off, so with categoryId -1 as well,
        // neither filter is set.
        if (!StringUtils.isEmpty(searchKey)) {
            req.setName(searchKey);
        }
        req.setSortField("");
        return req;
    }

    /**
     * Example: pageNum 2 of pages 5 enables load-more or completes the current load, while pageNum
     * 5 of 5 calls loadMoreEnd so that no further page is requested.
     */
    private void updateLoadState(BasePageBean result, boolean isRefresh) {
        if (isRefresh) {
            // A refresh always stops the pull spinner here, even when result fails the null check.
            recyclerView.setRefreshing(false);
            if (CollectionUtils.isNotNull(result) && manufactorAdapter != null) {
                if (result.getPageNum() < result.getPages()) {
                    manufactorAdapter.setEnableLoadMore(true);
                } else {
                    manufactorAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(result) && manufactorAdapter != null) {
                if (result.getPageNum() < result.getPages()) {
                    manufactorAdapter.loadMoreComplete();
                } else {
                    manufactorAdapter.loadMoreEnd();
                }
            }
        }
    }

    private void onLoadError(Throwable throwable, boolean isRefresh) {
        // A failed refresh only stops the spinner and keeps the current list, while a failed
        // load-more marks the footer as failed.
        if (isRefresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (manufactorAdapter != null) {
                manufactorAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position, int childPosition) {
        // the adapter position includes header views
        position= position-manufactorAdapter.getHeaderLayoutCount();
        // childPosition indexes the product inside the supplier's similar-product list, not dataList.
        ShopInfoBean.SimilarProductVoListBean bean = dataList.get(position).getSimilarProductVoList().get(childPosition);
        // Opens the product detail page using the id of the nested product.
        startActivity(ProductDetailActivity.newIntent(getContext(), bean.getId()));
    }
}
