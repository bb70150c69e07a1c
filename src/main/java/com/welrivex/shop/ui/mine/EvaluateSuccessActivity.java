/*
 * Shows the screen after an evaluation is submitted: a thank-you header above the user's
 * evaluation list, or, when that list is empty, a two-column grid of recommended products with
 * load-more paging. A single SwipeToLoadRecyclerView serves both modes; its header and footer
 * views are made once and moved from the evaluate adapter to the recommend adapter when the screen
 * switches to recommendations. The order matters: the views must exist before the adapters, and
 * the header and footer must be detached before they are re-attached to the grid adapter. Button
 * clicks on list items open the evaluate, view-evaluation, look-similar or product-detail screens.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.RecommendGoodAdapter;
import com.welrivex.shop.adapter.user.EvaluateCenterAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.comment.GetCommentListReq;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:评价成功
 */
public class EvaluateSuccessActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.img_evaluate_success)
    ImageView imgEvaluateSuccess;
    @BindView(R.id.tv_thank_word)
    TextView tvThankWord;

    /**
     * Inflated from the success layout and bound by ButterKnife, so imgEvaluateSuccess and
     * tvThankWord live inside this header view rather than the activity's content view.
     */
    private View headerView;
    private View footerView;
    /**
     * Kept as a field so it can be removed when the list becomes a grid.
     */
    private SpaceItemDecoration spaceDecoration;
    private EvaluateCenterAdapter evaluateAdapter;
    private RecommendGoodAdapter recommendAdapter;
    /**
     * Shared with EvaluateCenterAdapter and changed in place, so notifyDataSetChanged shows new
     * data.
     */
    private List<OrderDetail> orders = new ArrayList<>();
    /**
     * Last recommend page stored; load more asks for pageIndex + 1, and a refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Shared with RecommendGoodAdapter and only cleared on refresh, so load-more pages append.
     */
    private List<ProductBean> recommendProducts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }


    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_evaluate_success);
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
        // initRecyclerView must run first: it creates headerView and footerView, which
        // initEvaluateAdapter attaches.
        initRecyclerView();
        initEvaluateAdapter();
        // Until the response arrives, the adapter is bound to the empty orders list, so the header
        // is visible at once.
        loadComments();
    }


    /**
     * Looked up by hand, because ButterKnife is bound to headerView here and not to the activity's
     * layout.
     */
    SwipeToLoadRecyclerView recyclerView;

    public void initRecyclerView() {
        recyclerView = (SwipeToLoadRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setUseEmpty(false);
        // Pull-to-refresh is off; the only paging is the recommend adapter's load more.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        spaceDecoration = new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_1), 0, 0);
        recyclerView.addItemDecoration(spaceDecoration);

        // The parent supplies layout params, but attachToRoot is false, because the adapter adds
        // the view itself as a header.
        headerView = getLayoutInflater().inflate(R.layout.activity_evaluate_success, recyclerView.getEmptyViewRecyclerView(), false);
        ButterKnife.bind(this, headerView);
        footerView = getLayoutInflater().inflate(R.layout.layout_bottom_line, recyclerView.getEmptyViewRecyclerView(), false);
        // The footer starts hidden and is attached to both adapters in turn.
        footerView.setVisibility(View.GONE);
    }


    public void initEvaluateAdapter() {
        // On the first call this creates the adapter with the shared header and footer; later
        // calls only refresh it.
        if (evaluateAdapter == null) {
            evaluateAdapter = new EvaluateCenterAdapter(orders);
            evaluateAdapter.setOnItemChildClickListener(this);
            evaluateAdapter.setHeaderView(headerView);
            evaluateAdapter.setFooterView(footerView);
            recyclerView.setAdapter(evaluateAdapter);
        } else {
            evaluateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both views are detached from the evaluate adapter so that initRecommendAdapter can attach
     * them to the grid adapter.
     */
    private void refreshHeaderFooter() {
        if (evaluateAdapter != null) {
            evaluateAdapter.removeHeaderView(headerView);
            evaluateAdapter.removeFooterView(footerView);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The first four cases index orders by the clicked position and pass a different mode
        // value to EvaluateActivity; the look-similar case indexes recommendProducts instead.
        switch (view.getId()) {
            case R.id.btn_evaluate_now://立即评价
                startActivity(EvaluateActivity.createIntent(EvaluateSuccessActivity.this, orders.get(position), 1));
                break;
            case R.id.btn_see_evaluate://查看评价
                // The order goes in the "content" extra, which is the key EvaluateDetailActivity
                // reads.
                startActivity(new Intent(this, EvaluateDetailActivity.class).putExtra("content", orders.get(position)));
                break;
            case R.id.btn_additional_evaluate://追加评论
                startActivity(EvaluateActivity.createIntent(EvaluateSuccessActivity.this, orders.get(position), 3));
                break;
            case R.id.btn_add_slide_show://晒单
                startActivity(EvaluateActivity.createIntent(EvaluateSuccessActivity.this, orders.get(position), 2));
                break;
            case R.id.btn_see_similarity://找相似
                ProductBean good = recommendProducts.get(position);
                startActivity(LookSimilarActivity.newIntent(this, good.getId(), -1L, good.getName(), good.getImageUrl(), good.getDefaultPrice()));
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Plain item clicks are registered only on the recommend adapter, so position indexes
        // recommendProducts.
        startActivity(ProductDetailActivity.newIntent(this, recommendProducts.get(position).getId()));
    }


    public void loadComments() {
        // The request is built for the current user id.
        GetCommentListReq req = new GetCommentListReq(1, 10, 0, null, UserManager.getInstance().getUserId());
        ApiClient.getInstance().getCommentApi().getCommentList(req, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<OrderDetail>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<OrderDetail>> beanBaseBean) {
                        onCommentsLoaded(beanBaseBean);
                    }

                    public void onCommentsLoaded(@NonNull BaseBean<BasePageBean<OrderDetail>> resultObj) {
                        // A non-success code does nothing, and a thrown error is only logged, so
                        // the header stays on its own.
                        if (resultObj.getCode() == ResultCode.SUCCESS.getCode()) {
                            // A null page keeps the previous orders; if those are empty,
                            // recommendations are loaded instead.
                            if (resultObj.getContent() != null) {
                                orders.clear();
                                orders.addAll(resultObj.getContent().getList());
                            }
                            if (CollectionUtils.isNotEmpty(orders)) {
                                initEvaluateAdapter();
                            } else {
                                // An empty evaluation list switches the screen to recommendations,
                                // starting as a refresh of page 1.
                                loadRecommendProducts(1, true);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        onCommentsError(throwable);
                    }

                    public void onCommentsError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * The linear spacing is removed before the grid decoration is added, so the two spacings don't
     * stack.
     */
    private void loadRecommendProductsSetup() {
        //没有评论的是推荐商品处理，decoration需要重新定义
        recyclerView.removeItemDecoration(spaceDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new HeaderGridSpaceItemDecoration(1, 1, getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing)));
    }

    /**
     * Like initEvaluateAdapter, the first call builds and attaches the adapter and later calls
     * only notify it. Load more fires near the list end (preload 5) and asks for the page after
     * pageIndex.
     */
    public void initRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendGoodAdapter(recommendProducts);
            recommendAdapter.setOnItemClickListener(this);
            recommendAdapter.setOnItemChildClickListener(this);
            recommendAdapter.setHeaderView(headerView);
            recommendAdapter.setFooterView(footerView);
            recommendAdapter.openLoadAnimation(1);
            recommendAdapter.setEnableLoadMore(true);
            recommendAdapter.setPreLoadNumber(5);
            recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadRecommendProducts(pageIndex + 1, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            recommendAdapter.isFirstOnly(false);
            recyclerView.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    public void loadRecommendProducts(final int page, final boolean refresh) {
        ApiClient.getInstance()
                .getProductApi()
                .getRecommendProducts(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<ProductBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ProductBean>> beanBaseBean) {
                        onProductsLoaded(beanBaseBean);
                    }

                    public void onProductsLoaded(BaseBean<List<ProductBean>> resultObj) {
                        if (resultObj.getCode() == ResultCode.SUCCESS.getCode()) {
                            // A refresh resets paging and clears the old products; a load-more
                            // call records the page it asked for. For example, load more after
                            // page 1 sets pageIndex to 2.
                            if (refresh) {
                                pageIndex = 1;
                                recommendProducts.clear();
                            } else {
                                pageIndex = page;
                            }
                            recommendProducts.addAll(resultObj.getContent());
                            // The layout manager and grid decoration are set only once, before
                            // the recommend adapter is first created.
                            if (recommendAdapter == null) {
                                refreshHeaderFooter();
                                loadRecommendProductsSetup();
                            }
                            // This either creates the adapter on the first success or refreshes
                            // the appended products.
                            initRecommendAdapter();
                        }
                        // This runs even on a non-success code, with pageIndex unchanged, so the
                        // load-more spinner is still settled.
                        updateLoadMoreState(pageIndex, refresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onProductsError(throwable);
                    }

                    public void onProductsError(Throwable e) {
                        e.printStackTrace();
                        // A failed first load only logs; a failed load more is reported to the
                        // adapter.
                        handleLoadError(e, refresh);
                    }
                });
    }

    /**
     * Paging stops at page 20: a refresh turns load more on when page is below 20, and a load more
     * marks itself complete below 20 or turns off at 20. For example, page 19 completes normally
     * and page 20 disables further loads. Nothing happens while the adapter is null.
     */
    private void updateLoadMoreState(int page, boolean refresh) {
        if (refresh) {
            if (recommendAdapter != null) {
                if (page < 20)
                    recommendAdapter.setEnableLoadMore(true);
                else
                    recommendAdapter.setEnableLoadMore(false);
            }
        } else {
            if (recommendAdapter != null) {
                if (page < 20)
                    recommendAdapter.loadMoreComplete();
                else
                    recommendAdapter.setEnableLoadMore(false);
            }
        }
    }

    private void handleLoadError(Throwable e, boolean refresh) {
        // A refresh failure has no load-more footer to reset, so only load-more failures are
        // reported.
        if (!refresh && recommendAdapter != null) {
            recommendAdapter.loadMoreFail();
        }
    }
}
