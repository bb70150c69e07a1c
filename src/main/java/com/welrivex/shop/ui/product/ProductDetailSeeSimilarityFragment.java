/*
 * Loads pages of products similar to the one whose productId comes in the fragment arguments, and
 * shows them in a two-column grid with load-more paging. onActivityCreated binds views, sets up
 * the grid, reads the id and requests page 1. Each loadPage result is appended to products
 * (cleared first on a refresh); updateAdapter then creates or notifies the adapter, and
 * handlePageResult or handleLoadError sets the load-more state. pageNum holds the last page number
 * the server returned, and the adapter's load-more callback asks for the page after it. Tapping an
 * item opens the detail screen for that product.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.LookSimilarAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.product.LookSimilarProductReq;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailSeeSimilarityFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private View bottomLineView;
    private LookSimilarAdapter adapter;

    private List<ProductBean> products = new ArrayList<>();
    /**
     * Read from the arguments. It stays 0 if no arguments were set, and that 0 is still sent in
     * the request.
     */
    private long productId;
    /**
     * Page number reported by the last successful response; load-more asks for pageNum + 1.
     */
    private int pageNum;

    Unbinder unbinder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void onRetry() {
        // Retry reloads page 1 as a refresh with the loading view shown, the same as the first
        // load.
        loadPage(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootLayout);

        // 设置RecyclerView
        setupRecyclerView();

        readArguments();

        // The widget's pull-to-refresh and its own load-more are off; paging is driven by the
        // adapter's load-more listener instead.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnable(false);

        loadPage(1, true, true);
    }

    private void readArguments() {
        if(getArguments() != null) {
            productId = getArguments().getLong("productId");
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new HeaderGridSpaceItemDecoration(0, 0, getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing), true));

        bottomLineView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_line, recyclerView, false);
        bottomLineView .setVisibility(View.GONE);
    }

    public void updateAdapter() {
        // The adapter is created on the first successful page after each view creation, because
        // onDestroyView sets it to null. Its load-more fires when the grid scrolls within 5 items
        // of the end.
        if(adapter == null) {
            adapter = new LookSimilarAdapter<>(products,false);
            adapter.setEnableLoadMore(true);
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){

                @Override
                public void onLoadMoreRequested() {
                    // For example, once page 2 has loaded, pageNum is 2 and this requests page 3
                    // without clearing products or showing the loading view.
                    loadPage(pageNum+1,false,false);
                }
            },recyclerView.getEmptyViewRecyclerView());

            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // position is used directly as an index into products.
        ProductBean bean = products.get(position);
        startActivity(ProductDetailActivity.newIntent(getContext(), bean.getId()));
    }

    public void loadPage(int pageIndex,final boolean refresh,final boolean showLoading) {
        // Page size is fixed at 10. The request runs on the io scheduler and results arrive on the
        // main thread. bindUntilEvent(DESTROY_VIEW) disposes the request when the fragment's view
        // is destroyed.
        ApiClient.getInstance().getProductApi().lookSimilarProduct(new LookSimilarProductReq(pageIndex,10,productId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        if(showLoading){
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                }).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>(){
            @Override
            public void accept(@NonNull BaseBean<BasePageBean<ProductBean>> bean) {
                // Only a success code with non-null content is applied; otherwise the error view
                // is shown. handlePageResult still runs in both cases, possibly with null content.
                if(bean.getCode() == ResultCode.SUCCESS.getCode() && bean.getContent() != null){
                    // pageNum is taken from the response, not from pageIndex.
                    pageNum = bean.getContent().getPageNum();

                    if(refresh){
                        // A refresh replaces the list, while a load-more appends to it.
                        products.clear();
                    }

                    products.addAll(bean.getContent().getList());
                    updateAdapter();
                    hideLoadingView();
                }else{
                    showBeanError(bean,getString(R.string.error_data_loading_failed_and_click_retry));
                }

                handlePageResult(bean.getContent(),refresh);
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(@NonNull Throwable throwable) {
                throwable.printStackTrace();
                handleLoadError(throwable,refresh);
                showThrowableError(throwable,getString(R.string.error_data_loading_failed_and_click_retry));
            }
        });
    }

    /**
     * For example, pageNum 2 of 5 pages keeps load-more going, while pageNum 5 of 5 marks the end.
     * If the page object fails CollectionUtils.isNotNull, a load-more is marked failed, but a
     * refresh leaves the adapter unchanged. adapter is null before the first success, so these
     * calls are skipped then.
     */
    private void handlePageResult(BasePageBean bean, boolean refresh) {
        if(refresh) {
            recyclerView.setRefreshing(false);
            if(adapter != null && CollectionUtils.isNotNull(bean)) {
                if(bean.getPageNum() < bean.getPages()) {
                    adapter.setEnableLoadMore(true);
                }else {
                    adapter.loadMoreEnd();
                }
            }
        }else{
            if(CollectionUtils.isNotNull(bean) && adapter != null) {
                if(bean.getPageNum() < bean.getPages()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            } else if(adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * A failed refresh only stops the refresh indicator; a failed load-more marks the adapter's
     * load-more as failed.
     */
    private void handleLoadError(Throwable throwable, boolean refresh) {
        if(refresh) {
            recyclerView.setRefreshing(false);
        }else {
            if(adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the adapter makes the next view creation build a new one for the new
        // RecyclerView. products is kept, but the page-1 refresh clears it.
        adapter = null;
    }
}
