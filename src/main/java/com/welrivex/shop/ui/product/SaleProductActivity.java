/*
 * Shows the products of one sale as a two-column grid under a banner with the sale's title, hidden
 * when no title is given. onCreate binds views, reads saleId and title from the intent, sets up
 * the grid and banner, registers pull-to-refresh and loads page 1 as a refresh. Pages of ten
 * ProductOnSaleBean items come from the product API. A successful response updates pageNum and
 * saleProducts and builds or redraws the adapter, then showPageState sets the refresh indicator
 * and load-more footer. A tap opens the product detail with the sale id, and the see-similar
 * button opens the similar-products page.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welrivex.shop.adapter.product.ProductListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.bean.product.ProductOnSaleBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetProductListOnSaleId;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品页面
 */
public class SaleProductActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * pageNum is the page the server last reported, 1 before any response; load-more requests
     * pageNum+1.
     */
    private int pageNum = 1,totalPages;
    private ProductListAdapter adapter;
    /**
     * Holds every loaded page in order; a refresh clears it first, and both click handlers index
     * it by adapter position.
     */
    private List<ProductOnSaleBean> saleProducts = new ArrayList<>();

    @BindView(R.id.layout_sale_info)
    LinearLayout layoutSaleInfo;
    @BindView(R.id.tv_sale_info)
    TextView tvSaleInfo;
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private long saleId;
    private String title;
    private CustomTitleBar titleBar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sale_productlist;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitle(getString(R.string.title_sale_good_list));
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

        // readIntent comes first because initViews uses title to decide whether the banner is
        // shown.
        readIntent();
        initViews();

        setupRefresh();

        // 加载数据
        loadProducts(1, saleId, true, true);
    }

    public void initViews() {

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));

        // A non-empty title fills the banner text and marks it selected; otherwise the whole
        // banner layout is removed with GONE.
        if(!StringUtils.isEmpty(title)) {
            tvSaleInfo.setText(title);
            tvSaleInfo.setSelected(true);
        } else {
            layoutSaleInfo.setVisibility(View.GONE);
        }
    }

    public void readIntent() {
        if(getIntent() != null) {
            // 0L is passed as the default when the intent has no saleId.
            saleId = getLongParam("saleId", 0L);
            if(getIntent().hasExtra("title"))
                title = getIntent().getStringExtra("title");
        }
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the full-screen loading view.
                loadProducts(1, saleId, true, false);
            }
        });
    }

    /**
     * The first call builds a vertical ProductListAdapter over saleProducts with load-more enabled
     * and attaches it; later calls only redraw with notifyDataSetChanged.
     */
    public void setupAdapter() {
        if(adapter == null) {
            adapter = new ProductListAdapter<>(saleProducts);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setHorizontal(false);
            adapter.setEnableLoadMore(true);
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // isRefresh false appends the next page instead of replacing the list.
                    loadProducts(pageNum+1, saleId, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        // Opens the detail page with both the product id and this page's saleId.
        startActivity(ProductDetailActivity.newIntentWithSale(this, saleProducts.get(i).getId(), saleId));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if(view.getId() == R.id.btn_see_similarity) {
            // ProductOnSaleBean items are assignable to ProductBean, so the same fields feed the
            // similar-products page as in the other product lists.
            ProductBean bean = saleProducts.get(i);
            startActivity(LookSimilarActivity.newIntent(this, bean.getId(), -1L, bean.getName(), bean.getImageUrl(), bean.getDefaultPrice()));
        }
    }

    @Override
    protected void onRetry() {
        // Starts over from page 1 as a refresh with the loading view, the same call onCreate
        // makes.
        loadProducts(1, saleId, true, true);
    }

    /**
     *  分页加载在售商品
     */
    public void loadProducts(int mPageNum, long saleId, final boolean isRefresh, final boolean showLoading) {
        // Page size is fixed at 10 per request.
        GetProductListOnSaleId request = new GetProductListOnSaleId(mPageNum,10,saleId);

        ApiClient.getInstance()
                .getProductApi()
                .getProductListOnSaleId(request)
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
                .compose(SaleProductActivity.this.<BaseBean<BasePageBean<ProductOnSaleBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ProductOnSaleBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<ProductOnSaleBean>> response) throws Exception {
                        if(response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                            // Taken from the response, not incremented, so load-more follows the
                            // server's numbering.
                            pageNum = response.getContent().getPageNum();
                            totalPages = response.getContent().getPages();
                            if(isRefresh) saleProducts.clear();
                            saleProducts.addAll(response.getContent().getList());
                            setupAdapter();
                            SaleProductActivity.this.hideLoadingView();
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
                        showErrorState(throwable, isRefresh);
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    /**
     * For a refresh it stops the pull indicator, then enables or ends load-more. Example: pageNum
     * 2 of 5 keeps load-more on, and pageNum 5 of 5 ends it. For a load-more it completes, ends or
     * fails the footer.
     */
    public void showPageState(BasePageBean pageBean, boolean isRefresh) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            if (CollectionUtils.isNotNull(pageBean) && adapter != null) {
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
     * Stops the pull indicator for a refresh, otherwise fails the footer when an adapter exists;
     * the throwable is reported by showThrowableError.
     */
    private void showErrorState(Throwable throwable, boolean isRefresh) {
        if (isRefresh) recyclerView.setRefreshing(false);
        else if(adapter != null)adapter.loadMoreFail();
    }


}
