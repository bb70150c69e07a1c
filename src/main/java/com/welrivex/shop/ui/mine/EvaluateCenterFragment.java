/*
 * Shows one paged list of the user's order items for evaluation, filtered by the optional
 * isComment and isPosted arguments, and routes taps to the evaluation, review detail or product
 * screens. Once the activity exists, it binds views, sets up the list, reads the arguments,
 * registers the refresh listeners and requests page 1 with the loading view. loadComments fetches
 * on an io thread and handles the reply on the main thread. A successful reply stores the page
 * numbers, replaces or extends orderDetails, and creates or refreshes the adapter. updateLoadState
 * and handleLoadError then settle the refresh spinner and the load-more footer. orderDetails is
 * the single list read by both the adapter and the click handlers.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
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
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.EvaluateCenterAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Retry;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.comment.GetCommentListReq;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCenterFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    /**
     * Null means the filter was not supplied, and the null is passed unchanged into the request.
     */
    private Integer isComment;
    private Integer isPosted;
    private List<OrderDetail> orderDetails = new ArrayList<>();
    private EvaluateCenterAdapter adapter;
    /**
     * pageNum holds the last page number returned by the server and pages its reported total;
     * load-more asks for pageNum + 1.
     */
    private int pageNum = 1, pages;

    /**
     * A null argument leaves its key out of the bundle, so initArguments keeps the field null
     * rather than reading 0.
     */
    public static EvaluateCenterFragment newInstance(Integer isComment, Integer isPosted) {
        EvaluateCenterFragment fragment = new EvaluateCenterFragment();
        Bundle bundle = new Bundle();
        if (isComment != null) {
            bundle.putInt("isComment", isComment);
        }
        if (isPosted != null) {
            bundle.putInt("isPosted", isPosted);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRetry() {
        // Retry restarts from page 1, replacing the list and showing the full loading view.
        loadComments(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar bar) {
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must precede initRecyclerView, which uses the recyclerView field.
        unbinder = ButterKnife.bind(this, rootLayout);
        initRecyclerView();
        initArguments();
        initListeners();
        // initArguments has to run before this first request, because the request reads isComment
        // and isPosted.
        loadComments(1, true, true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_1), 0, 0));
        // The widget's own load-more is switched off; paging is driven by the adapter's load-more
        // listener set in setupAdapter.
        recyclerView.setLoadMoreEnable(false);
    }

    public void initArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("isComment")) {
                isComment = bundle.getInt("isComment");
            }

            if (getArguments().containsKey("isPosted")) {
                isPosted = getArguments().getInt("isPosted");
            }
        }
    }

    public void initListeners() {
        //注册刷新事件
        RxBus.getInstance().observe(Retry.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onRetryEvent((Retry) o);
                    }

                    public void onRetryEvent(Retry retry) {
                        recyclerView.setRefreshing(true);
                    }
                });

        //下拉刷新，从服务器获取最新订单数据
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the full loading view, so the current
                // rows stay visible until the reply replaces them.
                loadComments(1, true, false);
            }
        });
    }

    public void setupAdapter() {
        // The adapter is created on the first successful reply, not during init, so it stays null
        // until then. Later replies only notify it of changes.
        if (adapter == null) {
            adapter = new EvaluateCenterAdapter(orderDetails);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            adapter.setEnableLoadMore(true);
            // Load-more is requested once five items remain before the end of the list.
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Loading more appends the next page. For example, after page 2 is stored it
                    // asks for page 3 with isRefresh false, so existing rows are kept.
                    loadComments(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            setAdapter(adapter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onActivityCreated; unbinding here nulls recyclerView when the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes orderDetails directly, the same list the adapter was built with.
        OrderDetail order = orderDetails.get(position);
        switch (view.getId()) {
            case R.id.btn_evaluate_now: //评价
            case R.id.btn_additional_evaluate://追评
            case R.id.btn_add_slide_show://晒图
                // All three evaluate buttons share one routing based on the item's state. Items
                // not yet commented open with mode 1. Commented items open with mode 2 if not
                // posted and mode 3 if posted. Any other isComment value opens nothing.
                switch (order.getIsComment()) {
                    case 0://未评价
                        startActivity(EvaluateActivity.createIntent(getActivity(), order, 1));
                        break;
                    case 1://已评价
                        if (!order.isPosted()) {
                            startActivity(EvaluateActivity.createIntent(getActivity(), order, 2));
                        } else {
                            startActivity(EvaluateActivity.createIntent(getActivity(), order, 3));
                        }
                        break;
                }
                break;
            case R.id.btn_see_evaluate:
                // Passes the whole order as the "content" extra for the detail screen.
                startActivity(new Intent(getActivity(), EvaluateDetailActivity.class).putExtra("content", order));
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        OrderDetail order = orderDetails.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(getActivity(), order.getProductId(), order.getGoodsId()));
    }

    public void loadComments(int pageNum, final boolean isRefresh, final boolean showLoadingView) {
        ApiClient.getInstance()
                .getCommentApi()
                .getCommentList(new GetCommentListReq(pageNum, 10, isComment, isPosted, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        onSubscribeLoading(disposable);
                    }

                    public void onSubscribeLoading(@NonNull Disposable disposable) {
                        if (showLoadingView) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(this.<BaseBean<BasePageBean<OrderDetail>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<OrderDetail>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<OrderDetail>> bean) {
                        handleResult(bean);
                    }

                    public void handleResult(@NonNull BaseBean<BasePageBean<OrderDetail>> bean) {
                        // On success with no content, the list is left unchanged, but the adapter
                        // is still set up and the loading view hidden.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (bean.getContent() != null) {
                                // pageNum is taken from the server reply. For example, a reply for
                                // page 3 sets it to 3, so the next load-more asks for 4.
                                EvaluateCenterFragment.this.pageNum = bean.getContent().getPageNum();
                                EvaluateCenterFragment.this.pages = bean.getContent().getPages();
                                if (isRefresh) {
                                    orderDetails.clear();
                                }
                                orderDetails.addAll(bean.getContent().getList());
                            }
                            setupAdapter();
                            hideLoadingView();
                        } else {
                            // The error screen appears only when nothing is shown yet; otherwise
                            // existing rows stay and only the load state is updated.
                            if (CollectionUtils.isEmpty(orderDetails)) {
                                showBeanError(bean, getString(R.string.error_data_loading_failed_and_click_retry));
                            }
                        }
                        // Runs for failure codes too, where a missing page makes a load-more
                        // attempt count as failed.
                        updateLoadState(bean.getContent(), isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        if (CollectionUtils.isEmpty(orderDetails)) {
                            showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                        // Network errors settle the spinner or footer the same way as a failed
                        // reply.
                        handleLoadError(throwable, isRefresh);
                    }
                });
    }

    private void updateLoadState(BasePageBean basePageBean, boolean isRefresh) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            // On refresh the spinner always stops first. Load-more is then enabled while pageNum <
            // pages: page 1 of 3 enables it, while page 3 of 3 shows the end footer.
            if (adapter == null || basePageBean == null)
                return;
            if (basePageBean.getPageNum() < basePageBean.getPages()) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // For load-more, when CollectionUtils reports no page, the footer is marked failed so
            // the user can try again.
            if (!CollectionUtils.isNotNull(basePageBean)) {
                if (adapter != null)
                    adapter.loadMoreFail();
                return;
            }
            if (adapter == null)
                return;
            if (basePageBean.getPageNum() < basePageBean.getPages()) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    private void handleLoadError(Throwable throwable, boolean isRefresh) {
        // A failed refresh only stops the spinner, keeping the previous rows and load-more state.
        if (isRefresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (adapter == null)
                return;
            adapter.loadMoreFail();
        }
    }
}
