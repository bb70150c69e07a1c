/*
 * Shows the products tied to one coupon as a two-column grid, loaded from the coupon API ten items
 * per page. onCreate binds views, reads couponId and an optional title from the intent, sets up
 * the grid and requests page 1 as a refresh. Each successful response updates pageNum and the
 * products list. setupAdapter then creates the adapter on the first call and only redraws it after
 * that. The adapter's load-more callback asks for pageNum+1, and showPageState moves the load-more
 * footer between more, done and failed.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.welrivex.shop.https.request.coupon.GetProductsOnCouponIdReq;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductListOnCouponActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * pageNum is the page number the server last reported, 1 before any response; load-more asks
     * for pageNum+1, so a refresh that returns page 1 restarts paging.
     */
    private int pageNum = 1,totalPages;
    private ProductTypeListAdapter adAdapter;
    /**
     * Holds every loaded page in order; a refresh clears it before adding, and both click handlers
     * index it by adapter position.
     */
    private List<ProductBean> products = new ArrayList<>();

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private long couponId;
    private String title;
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

        // Must run before any use of recyclerView, because that field stays null until the binding
        // assigns it.
        ButterKnife.bind(this);

        // readIntent comes first because initRecyclerView reads title to replace the default
        // heading.
        readIntent();
        initRecyclerView();

        // 加载数据
        loadProducts(1, couponId, true, true);
    }

    public void initRecyclerView() {

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));

        // titleBar is only assigned in initTitleBar, so a non-empty title needs initTitleBar to
        // have run before this point.
        if(!StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public void readIntent() {
        if(getIntent() != null) {
            couponId = getLongParam("couponId", 0L);
            if(getIntent().hasExtra("title"))
                title = getIntent().getStringExtra("title");
        }
    }

    /**
     * The first call builds the adapter over products, wires clicks and load-more, and attaches
     * it; every later call only redraws with notifyDataSetChanged.
     */
    public void setupAdapter() {
        if(adAdapter == null) {
            adAdapter = new ProductTypeListAdapter(products, false);
            adAdapter.setOnItemClickListener(this);
            adAdapter.setOnItemChildClickListener(this);
            adAdapter.setEnableLoadMore(true);
            adAdapter.setPreLoadNumber(5);
            adAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // isRefresh false makes the response append rather than replace, and
                    // showLoading false keeps the full-screen loading view away while scrolling.
                    loadProducts(pageNum+1, couponId, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());

            recyclerView.setAdapter(adAdapter);
        } else {
            adAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        // Position i indexes products, the list the adapter was built from, to open that product's
        // detail page.
        startActivity(ProductDetailActivity.newIntent(this, products.get(i).getId()));
    }

    @Override
    protected void onRetry() {
        loadProducts(1, couponId, true, true);
    }

    /**
     * Requests page mPageNum with 10 rows for the coupon on the IO scheduler and handles the
     * result on the main thread; bindUntilEvent(DESTROY) ends the subscription when the activity
     * is destroyed, so neither callback runs afterwards.
     */
    public void loadProducts(int mPageNum, long couponId, final boolean isRefresh, final boolean showLoading) {
        ApiClient.getInstance()
                .getCouponApi()
                .getProductsOnCouponId(new GetProductsOnCouponIdReq(mPageNum, 10, couponId))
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
                .compose(ProductListOnCouponActivity.this.<BaseBean<BasePageBean<ProductBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<ProductBean>> response) throws Exception {
                        // Runs before the data branch, so on the first successful load adapter is
                        // still null here and only the refresh indicator is stopped; the footer
                        // keeps the state setupAdapter gave it.
                        showPageState(response.getContent(), isRefresh);

                        if(response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                            // Taken from the response rather than incremented, so the next
                            // load-more follows the server's numbering.
                            pageNum = response.getContent().getPageNum();
                            totalPages = response.getContent().getPages();
                            if(isRefresh) products.clear();
                            products.addAll(response.getContent().getList());
                            setupAdapter();
                            ProductListOnCouponActivity.this.hideLoadingView();
                        } else {
                            // A failed load-more puts the footer into its failed state; a failed
                            // refresh only reports the error through showBeanError.
                            if(!isRefresh && adAdapter != null) adAdapter.loadMoreFail();
                            showBeanError(response, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A refresh error stops the pull indicator, and a load-more error fails
                        // the footer; adapter is null if no page has loaded yet.
                        if(isRefresh) recyclerView.setRefreshing(false);
                        else if(adAdapter != null)adAdapter.loadMoreFail();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    private void showPageState(BasePageBean pageBean, boolean isRefresh) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            if (CollectionUtils.isNotNull(pageBean) && adAdapter != null) {
                // Example: pageNum 2 of 3 pages keeps load-more enabled; pageNum 3 of 3 calls
                // loadMoreEnd.
                if (pageBean.getPageNum() < pageBean.getPages()) {
                    adAdapter.setEnableLoadMore(true);
                } else {
                    adAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(pageBean) && adAdapter != null) {
                if (pageBean.getPageNum() < pageBean.getPages()) {
                    // After an appended page that is not the last, loadMoreComplete lets the
                    // footer trigger again; the last page ends load-more instead.
                    adAdapter.loadMoreComplete();
                } else {
                    adAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only the see-similar button is handled; it passes the tapped product's id, name, image
        // and default price, with -1L as the second id.
        if(view.getId() == R.id.btn_see_similarity) {
            ProductBean bean = products.get(i);
            startActivity(LookSimilarActivity.newIntent(this, bean.getId(), -1L, bean.getName(), bean.getImageUrl(), bean.getDefaultPrice()));
        }
    }

}
