/*
 * Lists the manufacturers of one product category for the current user as a paged list, with an
 * optional banner image on top, pull-to-refresh, load-more and a follow button on each row.
 * newInstance stores categoryId and url in the arguments. onActivityCreated binds the view, reads
 * those arguments and prepares the list, but the first request waits until onFirstVisible.
 * loadPage fills manufacturerList, and updateAdapter either creates the adapter, adding the banner
 * as a header, or refreshes it. updateLoadState settles the spinner and the footer, and
 * toggleAttention follows or unfollows one row, then updates that row's flag and count locally.
 */
package com.welrivex.shop.ui.manufactor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.welrivex.shop.adapter.manufactor.ManufacturerListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.shoppingcart.ManufacturerInfo;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.supplier.AttentionShopReq;
import com.welrivex.shop.https.request.supplier.GetSmallMallByProductCategoryIdReq;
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
 * 厂商列表
 */

public class ManufacturerListFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    Unbinder unbinder;
    /**
     * Null before ButterKnife.bind in onActivityCreated and after unbind in onDestroyView; the
     * requests are bound to DESTROY_VIEW so that their callbacks do not reach it once it is
     * cleared.
     */
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    /**
     * The list that the adapter shows, that loadPage replaces or extends and that toggleAttention
     * edits in place.
     */
    private List<ManufacturerInfo> manufacturerList = new ArrayList<>();
    /**
     * Starts at 1 and is then overwritten with the page number of each successful response.
     */
    private int currentPage = 1;
    private int totalPages;
    private ManufacturerListAdapter manufacturerAdapter;
    /**
     * Created only when url is non-empty; stays null when there is no banner, so no header is
     * added.
     */
    private ImageView headerImage;

    /**
     * 0 when the argument is missing, because readArguments uses getLong with no default.
     */
    private long categoryId;
    private String url;

    /**
     * Bundles the category id and banner url as arguments, so they are read again in
     * onActivityCreated.
     */
    public static ManufacturerListFragment newInstance(long categoryId, String url) {
        ManufacturerListFragment fragment = new ManufacturerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("categoryId", categoryId);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onRetry() {
        // Retry reloads page 1, replaces the list and shows the full loading view.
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
        unbinder = ButterKnife.bind(this, rootLayout);
        readArguments();
        initRecyclerView();
        // No request is made here; the first load is left to onFirstVisible.
        initRefreshListener();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first load asks for page 1 with the full loading view.
        loadPage(1, true, true);
    }

    public void initRecyclerView() {

        // The banner is built before the adapter exists, and updateAdapter attaches it when it
        // first creates the adapter.
        if (!StringUtils.isEmpty(url)) {
            headerImage = new ImageView(getActivity());
            // Full width and 120dp tall; the image is loaded center-cropped, with a placeholder
            // shown until it arrives.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_120));
            headerImage.setLayoutParams(params);
            ImageLoadManager.getInstance().loadCenterCrop(getAppContext(), url, R.mipmap.ic_default_loading_pic, headerImage);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int space = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        // The first spacing argument is 20dp when there is no banner and 0 when there is one; the
        // second is always 20dp.
        recyclerView.addItemDecoration(new SpaceItemDecoration(StringUtils.isEmpty(url) ? space : 0, space, 0, 0));

    }

    public void initRefreshListener() {
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 without the full loading view, since the swipe
                // spinner already shows progress.
                loadPage(1, true, false);
            }
        });
    }

    public void readArguments() {
        if (getArguments() != null) {
            categoryId = getArguments().getLong("categoryId");
            url = getArguments().getString("url");
        }
    }

    /**
     * The adapter is built lazily on the first successful page, and the header is added only at
     * that point; later calls just redraw.
     */
    public void updateAdapter() {
        if (manufacturerAdapter == null) {
            manufacturerAdapter = new ManufacturerListAdapter(manufacturerList);
            manufacturerAdapter.setOnItemChildClickListener(this);
            manufacturerAdapter.setOnItemClickListener(this);
            manufacturerAdapter.setPreLoadNumber(5);
            if (headerImage != null) {
                // With the banner as a header, adapter positions are shifted by one relative to
                // manufacturerList.
                manufacturerAdapter.addHeaderView(headerImage);
            }
            manufacturerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: once page 3 has loaded, currentPage is 3, so this fetches page 4
                    // and appends it.
                    loadPage(currentPage + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            recyclerView.setAdapter(manufacturerAdapter);
        } else {
            manufacturerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With the adapter nulled, a recreated view gets a new adapter, which also attaches the
        // newly built headerImage.
        manufacturerAdapter = null;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // position is used directly as the index into manufacturerList.
        startActivity(ManufactorHomeActivity.getStartIntent(getContext(), manufacturerList.get(position).getSupplierId()));
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.layout_attention:
                // Only a logged-in user can follow a manufacturer; anyone else is sent to the
                // login screen and no request is made.
                if (UserManager.getInstance().isLogin()) {
                    toggleAttention(position);
                } else {
                    startActivity(IntentUtil.createLoginIntent(getActivity()));
                }
                break;
        }
    }

    /**
     * The parameter currentPage hides the field of the same name, which is why the success handler
     * writes ManufacturerListFragment.this.currentPage.
     */
    public void loadPage(final int currentPage, final boolean isRefresh, final boolean showLoading) {
        ApiClient.getInstance().getSupplierApi()
                .getSmallMallByProductCategoryId(new GetSmallMallByProductCategoryIdReq(categoryId, UserManager.getInstance().getUserId(), currentPage,10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (showLoading)
                            showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .compose(this.<BaseBean<BasePageBean<ManufacturerInfo>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<BaseBean<BasePageBean<ManufacturerInfo>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<ManufacturerInfo>> productListBeanBaseBean) throws Exception {
                        if (productListBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode() && productListBeanBaseBean.getContent() != null) {
                            // The qualified name writes the field, not the parameter, so the next
                            // load-more builds on the page the server returned.
                            ManufacturerListFragment.this.currentPage = productListBeanBaseBean.getContent().getPageNum();
                            totalPages = productListBeanBaseBean.getContent().getPages();
                            if (isRefresh) {
                                manufacturerList.clear();
                            }
                            manufacturerList.addAll(productListBeanBaseBean.getContent().getList());
                            updateAdapter();
                            hideLoadingView();
                        } else {
                            showBeanError(productListBeanBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                            // On a failed load-more the footer is marked as failed; on a failed
                            // refresh the spinner is stopped by updateLoadState below.
                            if (!isRefresh) {
                                manufacturerAdapter.loadMoreFail();
                            }
                        }
                        // Runs for success and failure alike; on a refresh this is what stops the
                        // pull spinner.
                        updateLoadState(productListBeanBaseBean.getContent(), isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Thrown errors pass isRefresh to stopLoading instead of going through
                        // updateLoadState.
                        recyclerView.stopLoading(isRefresh);
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                    }
                });
    }

    /**
     * 更新适配器加载状态
     */
    public void updateLoadState(BasePageBean result, boolean isRefresh) {
        // Example: pageNum 1 of pages 4 leaves load-more on, while pageNum 4 of 4 calls
        // loadMoreEnd so that no further page is requested.
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            if (CollectionUtils.isNotNull(result) && manufacturerAdapter != null) {
                if (result.getPageNum() < result.getPages()) {
                    manufacturerAdapter.setEnableLoadMore(true);
                } else {
                    manufacturerAdapter.loadMoreEnd();
                }
            }
        } else {
            if (CollectionUtils.isNotNull(result) && manufacturerAdapter != null) {
                if (result.getPageNum() < result.getPages()) {
                    manufacturerAdapter.loadMoreComplete();
                } else {
                    manufacturerAdapter.loadMoreEnd();
                }
            }
        }
    }


    /**
     * Sends one follow request for the row at position and, once it succeeds, updates that row and
     * redraws the list.
     */
    private void toggleAttention(final int position) {
        ApiClient.getInstance().getSupplierApi()
                .attentionShop(new AttentionShopReq(manufacturerList.get(position).getShopId(),
                        UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Uses the submit-progress indicator, which is separate from the list
                        // loading view.
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .subscribe(new Consumer<BaseBean>() {
                               @Override
                               public void accept(BaseBean baseBean) throws Exception {
                                   // The progress indicator is hidden first, in both the success
                                   // and the failure branch.
                                   hideLoading();
                                   if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                       ManufacturerInfo manufacturerInfo = manufacturerList.get(position);
                                       // The direction is taken from the row's flag before the
                                       // call: a followed row with focusNum 12 becomes unfollowed
                                       // with 11, and an unfollowed one with 12 becomes followed
                                       // with 13.
                                       if (manufacturerInfo.isIfFocus()) {
                                           ToastUtils.showToast(getAppContext(), getString(R.string.str_cancel_attention_manufactor_success));
                                           manufacturerInfo.setFocusNum(manufacturerInfo.getFocusNum() - 1);
                                           manufacturerInfo.setIfFocus(false);
                                       } else {
                                           ToastUtils.showToast(getAppContext(), getString(R.string.str_attention_manufactor_success));
                                           manufacturerInfo.setFocusNum(manufacturerInfo.getFocusNum() + 1);
                                           manufacturerInfo.setIfFocus(true);
                                       }
                                       updateAdapter();
                                   } else {
                                       // Shows the server's message when it is present, otherwise
                                       // the generic failure text.
                                       showBeanError(baseBean, StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.str_operation_failed) : baseBean.getMessage());
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                hideLoading();
                                ToastUtils.showToast(getAppContext(), getString(R.string.str_operation_failed));
                            }
                        });


    }
}
