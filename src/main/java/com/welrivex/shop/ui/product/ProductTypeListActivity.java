/*
 * Shows a single-column list of products of one type, fetched from the product API a page at a
 * time. onCreate binds views, registers pull-to-refresh, reads the type, title and paging extras,
 * configures the list and requests page 1 as a refresh. Successful responses update pageNum and
 * the products list, then setupAdapter creates or redraws the adapter. After that, showPageState
 * sets the refresh indicator and load-more footer. Errors go through showErrorState; the page size
 * comes from the rows extra.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.ProductTypeListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetProductListOnTypeReq;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeListActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * pageNum holds the page the server last reported, 1 before any response; load-more requests
     * pageNum+1.
     */
    private int pageNum = 1, totalPages;
    private ProductTypeListAdapter adapter;
    /**
     * Accumulates all loaded pages; a refresh clears it first, and click handlers index it by
     * adapter position.
     */
    private List<ProductBean> products = new ArrayList<>();

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private String type;
    private String title;
    private boolean isPaged;
    private int page;
    private int rows;
    private int showColumn;
    private CustomTitleBar titleBar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitle(getString(R.string.title_good_list));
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

        // setupRefresh only registers a listener, so it can come before readIntent: type is read
        // when a refresh actually fires.
        setupRefresh();
        // readIntent must precede initRecyclerView, which uses title, and the first loadProducts,
        // which uses type and rows.
        readIntent();
        initRecyclerView();

        // 加载数据
        loadProducts(1, type, true, true);
    }

    public void initRecyclerView() {

        // The widget's own load-more is switched off; paging runs through the adapter's load-more
        // listener set in setupAdapter.
        recyclerView.setLoadMoreEnable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));

        if(!StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public void readIntent() {
        if(getIntent() != null) {

            // getStringExtra returns null when the extra is absent, and that null type is passed
            // to the request unchanged.
            type = getIntent().getStringExtra("type");
            if(getIntent().hasExtra("title"))
                title = getIntent().getStringExtra("title");
            isPaged = getIntent().getBooleanExtra("isPage", true);
            page = getIntParam("page", 1);
            // 10 is passed as the default when the extra is absent; loadProducts separately maps
            // any value of 0 or below to 10.
            rows = getIntParam("rows", 10);
            showColumn = getIntParam("showColumn", 1);
        }
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the loading view; the pull indicator
                // shows progress instead.
                loadProducts(1, type, true, false);
            }
        });
    }

    /**
     * The first call builds the adapter over products and attaches it with load-more enabled;
     * later calls only redraw with notifyDataSetChanged.
     */
    public void setupAdapter() {
        if(adapter == null) {
            adapter = new ProductTypeListAdapter(products);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setEnableLoadMore(true);
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // isRefresh false appends the next page instead of replacing the list, and no
                    // loading view covers it.
                    loadProducts(pageNum+1, type, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        // Position i indexes products to open that product's detail page.
        startActivity(ProductDetailActivity.newIntent(this, products.get(i).getId()));
    }

    @Override
    protected void onRetry() {
        // Starts over from page 1 as a refresh with the loading view, the same call onCreate
        // makes.
        loadProducts(1, type, true, true);
    }

    /**
     * Fetches page mPageNum on the IO scheduler and handles it on the main thread, bound to the
     * activity until DESTROY. The page size is rows, or 10 when rows is 0 or below: rows 20 gives
     * 20, and rows -5 gives 10.
     */
    public void loadProducts(int mPageNum, String type, final boolean isRefresh, final boolean showLoading) {
        ApiClient.getInstance()
                .getProductApi()
                .getProductListOnType(new GetProductListOnTypeReq(mPageNum, rows<=0?10:rows,1,type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if(showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(ProductTypeListActivity.this.<BaseBean<BasePageBean<ProductBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<ProductBean>> response) throws Exception {
                        if(response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                            // Taken from the response, not incremented, so load-more follows the
                            // server's numbering.
                            pageNum = response.getContent().getPageNum();
                            totalPages = response.getContent().getPages();
                            // A refresh replaces the list, while a load-more keeps earlier pages
                            // and appends.
                            if(isRefresh) products.clear();
                            products.addAll(response.getContent().getList());
                            setupAdapter();
                            ProductTypeListActivity.this.hideLoadingView();
                        } else {
                            showBeanError(response, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                        // This runs after setupAdapter, so a successful first page already has an
                        // adapter. With null content, the refresh indicator stops or load-more fails.
                        showPageState(response.getContent(), isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Resets the pull indicator or load-more footer before the error itself is
                        // shown.
                        showErrorState(throwable, isRefresh);
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    /**
     * For a refresh it always stops the pull indicator, then enables or ends load-more. For a
     * load-more it completes, ends or fails the footer depending on whether pageBean exists and
     * more pages remain.
     */
    private void showPageState(BasePageBean pageBean, boolean isRefresh) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            if (adapter != null && CollectionUtils.isNotNull(pageBean)) {
                // Example: pageNum 1 of 4 pages keeps load-more enabled; pageNum 4 of 4 calls
                // loadMoreEnd.
                if (pageBean.getPageNum() < pageBean.getPages()) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(pageBean) && adapter != null) {
                if (pageBean.getPageNum() < pageBean.getPages()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            } else if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Only isRefresh decides the action; the throwable is reported separately by
     * showThrowableError.
     */
    private void showErrorState(Throwable throwable, boolean isRefresh) {
        if (isRefresh) recyclerView.setRefreshing(false);
        else if(adapter != null)adapter.loadMoreFail();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only the see-similar button is handled; it passes the product's id, name, image and
        // default price, with -1L as the second id.
        if(view.getId() == R.id.btn_see_similarity) {
            ProductBean bean = products.get(i);
            startActivity(LookSimilarActivity.newIntent(this, bean.getId(), -1L, bean.getName(), bean.getImageUrl(), bean.getDefaultPrice()));
        }
    }

}
