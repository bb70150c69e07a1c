/*
 * Shows a chosen product at the top and, below it, a two-column grid of similar products loaded
 * ten per page. onCreate binds the views, builds the grid and its header, reads the product data
 * from the intent, displays it and starts the first load. loadSimilarProducts fetches off the main
 * thread, then on the main thread replaces or appends to the products list, builds or notifies the
 * adapter and updates paging. Tapping the top product or a grid item opens that product's detail
 * screen.
 */
package com.welrivex.shop.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.LookSimilarAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.https.request.product.LookSimilarProductReq;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.widget.roundimg.RoundedImageView;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LookSimilarActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    @BindView(R.id.img)
    RoundedImageView img;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private long productId;
    /**
     * Stays -1 when no good id was passed; onClick then opens the detail by product id alone.
     */
    private long goodId;
    private String des;
    private String url;
    private double price;

    /**
     * Page number last reported by the server; load-more requests this plus one.
     */
    private int pageNum;
    private int totalPages;
    private LookSimilarAdapter adapter;
    private List<ProductBean> products = new ArrayList<>();

    /**
     * Inflated once in initRecyclerView and added as a header when the adapter is first created.
     */
    private View headerView;

    /**
     * Carries the product shown at the top; initIntentData reads every extra back under the same
     * keys.
     */
    public static Intent newIntent(Context context, long productId, long goodId, String des, String url, double price) {
        Intent intent = new Intent(context, LookSimilarActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("goodId", goodId);
        intent.putExtra("des", des);
        intent.putExtra("url", url);
        intent.putExtra("price", price);
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_looksimilar;
    }

    @Override
    protected void onRetry() {
        // Retrying from the error screen reloads page 1 as a refresh and shows the loading view.
        loadSimilarProducts(1, true, true);
    }


    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.title_look_similar));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs before the first load so that headerView exists when setupAdapter adds it.
        initRecyclerView();
        // Must run before bindProductInfo and the first load, which use the url, description,
        // price and product id read here.
        initIntentData();
        setupRefresh();
        bindProductInfo();
        loadSimilarProducts(1, true, true);
    }

    public void initRecyclerView() {
        recyclerView.setLoadMoreEnable(false);
        // Two products per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new HeaderGridSpaceItemDecoration(1, 0,
                getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing), false));
        // Inflated against the list to get matching layout params but not attached to it; the
        // adapter adds it as a header.
        headerView = getLayoutInflater().inflate(R.layout.layout_recommend_for_you, recyclerView, false);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_recomment_des);
        textView.setText(getString(R.string.str_similar_good_goods_recomment_for_you));
    }

    public void initIntentData() {
        if (getIntent() != null) {
            // A missing id falls back to -1 and a missing price to 0.0.
            productId = getLongParam("productId", -1L);
            goodId = getLongParam("goodId", -1L);
            des = getIntent().getStringExtra("des");
            url = getIntent().getStringExtra("url");
            price = getIntent().getDoubleExtra("price", 0.0);
        }
    }

    public void bindProductInfo() {
        ImageLoadManager.getInstance().loadOptimized(getApplicationContext(), url, ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, img);
        tvProductName.setText(des);
        // The price is shown with two decimals.
        tvPrice.setText(NumberFormatUtil.formatTwoDecimals(price));
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the full-screen loading view.
                loadSimilarProducts(1, true, false);
            }
        });
    }

    public void setupAdapter() {
        // Built on the first successful page so the header, load-more listener and click listener
        // are attached once; later pages only notify it.
        if (adapter == null) {
            adapter = new LookSimilarAdapter<ProductBean>(products, false);
            adapter.addHeaderView(headerView);
            adapter.setEnableLoadMore(true);
            // Requests the next page when scrolling comes within five items of the end.
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadSimilarProducts(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.layout_main_good})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_main_good) {
            // For example, a good id of 12 opens the detail with that good, while the default -1
            // opens it by product id only.
            if (goodId != -1) {
                startActivity(ProductDetailActivity.newIntentWithGood(LookSimilarActivity.this, productId, goodId));
            } else {
                startActivity(ProductDetailActivity.newIntent(LookSimilarActivity.this, productId));
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int postion) {
        // Uses the clicked position directly as the index into products.
        startActivity(ProductDetailActivity.newIntent(this, products.get(postion).getId()));
    }

    public void loadSimilarProducts(final int pageNum, final boolean isRefresh, final boolean showLoading) {
        // Asks for ten items per page for productId; the subscription is disposed when the
        // activity is destroyed.
        ApiClient.getInstance().getProductApi().lookSimilarProduct(new LookSimilarProductReq(pageNum, 10, productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) {
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(this.<BaseBean<BasePageBean<ProductBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull BaseBean<BasePageBean<ProductBean>> bean) {
                                   // Success needs both a success code and non-null content;
                                   // anything else goes to the error screen.
                                   if (bean.getCode() == ResultCode.SUCCESS.getCode() && bean.getContent() != null) {
                                       LookSimilarActivity.this.pageNum = bean.getContent().getPageNum();
                                       LookSimilarActivity.this.totalPages = bean.getContent().getPages();
                                       if (isRefresh) {
                                           products.clear();
                                       }
                                       products.addAll(bean.getContent().getList());
                                       setupAdapter();
                                       hideLoadingView();
                                   } else {
                                       // Shows the error screen even when earlier pages are
                                       // already listed.
                                       showBeanError(bean, getString(R.string.error_data_loading_failed_and_click_retry));
                                   }
                                   // Runs for both outcomes. With null content it stops the
                                   // refresh indicator or fails the load-more.
                                   updateLoadMore(bean.getContent(), isRefresh);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) {
                                throwable.printStackTrace();
                                // Paging state is reset first, then the error screen is shown for
                                // every failure.
                                handleLoadError(throwable, isRefresh);
                                showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                            }
                        });
    }

    /*需要刷新*/
    private void updateLoadMore(BasePageBean pageBean, boolean needRefresh) {
        // Example: pageNum 2 of 5 means more pages exist, while 5 of 5 takes the other branch. A
        // null pageBean fails a load-more.
        if (needRefresh) {
            // The indicator stops even while adapter is still null, before any page has loaded.
            recyclerView.setRefreshing(false);
            if (adapter != null) {
                if (CollectionUtils.isNotNull(pageBean)) {
                    if (pageBean.getPageNum() < pageBean.getPages()) {
                        // Turns load-more back on after a refresh, because an earlier loadMoreEnd
                        // may have turned it off.
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        } else {
            //需要加载更多
            if (CollectionUtils.isNotNull(pageBean)) {
                if (adapter != null) {
                    if (pageBean.getPageNum() < pageBean.getPages()) {
                        // Ends this load so the adapter can request the next page later.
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

    private void handleLoadError(Throwable throwable, boolean needRefresh) {
        // A failed refresh only stops its indicator. A failed load-more puts the footer in its
        // failed state.
        if (needRefresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }
}
