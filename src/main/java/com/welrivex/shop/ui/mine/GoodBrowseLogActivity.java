/*
 * Shows the locally stored product browse history, newest first, in pages of ten rows read from
 * the local database on the io scheduler and delivered on the main thread. onCreate and
 * pull-to-refresh call loadBrowseLog with refresh true and page 0, which empties the shared
 * browseLogs list before adding the result; the adapter's load-more callback asks for pageIndex +
 * 1 and appends. refreshAdapter builds the adapter lazily on the first result and only notifies it
 * after that, so it has to run after browseLogs has been updated. The title's clear action deletes
 * every stored row after confirmation, item clicks open the product detail, and the two item
 * buttons either post an add-to-cart event or open the similar-products screen.
 */
package com.welrivex.shop.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.adapter.product.BrowseLogAdapter;
import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.dao.GoodInfoBrowseLogDao;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */

public class GoodBrowseLogActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreate, so nothing may touch it before that call; it hosts
     * pull-to-refresh, and its inner recycler hosts the adapter's empty view and load-more.
     */
    @BindView(R.id.recyclerView_browseLog)
    SwipeToLoadRecyclerView swipeToLoadRecyclerView;

    /**
     * The adapter is built over this same instance, so it is only cleared and appended in place
     * and never reassigned; click positions index straight into it.
     */
    private List<GoodInfoBrowseLog> browseLogs = new ArrayList<>();
    /**
     * Null until the first query result reaches refreshAdapter, which is why every use in the load
     * callbacks checks for null.
     */
    private BrowseLogAdapter adapter;

    /**
     * Zero-based index of the last page appended: set to 0 by a refresh and incremented after each
     * load-more result, even an empty one.
     */
    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_browse_log;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_browse_log);
        // The back button closes the screen.
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand text opens a confirmation dialog; only its sure button calls
        // clearBrowseLog.
        titleBar.setRightTextAndClick(getString(R.string.str_clear), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog()
                        .setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.str_confirm_clear))
                        .setCancelListener(new View.OnClickListener() {
                            // Cancel takes no action of its own.
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearBrowseLog();
                            }
                        })
                        .show(getSupportFragmentManager(), "confirmDialog");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Layout, spacing and the refresh listener are set before the first load so the first
        // result finds the list ready to receive the adapter.
        initRecyclerView();
        initRefreshListener();
        loadBrowseLog(true,0);
    }

    /**
     * The wrapper's own load-more is switched off because paging is driven by the adapter's
     * load-more listener set up in refreshAdapter.
     */
    public void initRecyclerView() {
        swipeToLoadRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeToLoadRecyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.dp_05)));
        swipeToLoadRecyclerView.setLoadMoreEnable(false);
    }

    /**
     * Pull-to-refresh always reloads from page 0, replacing whatever pages were loaded.
     */
    public void initRefreshListener() {
        swipeToLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBrowseLog(true,0);
            }
        });
    }

    /**
     * The first call creates and attaches the adapter over browseLogs; each later call only
     * notifies, because the adapter already holds that list.
     */
    public void refreshAdapter(){
        if (adapter == null) {
            adapter = new BrowseLogAdapter(browseLogs);

            // Inflated against the inner recycler without attaching, so the adapter places it and
            // shows it while browseLogs is empty.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, swipeToLoadRecyclerView.getEmptyViewRecyclerView(), false);
            adapter.setEmptyView(emptyView);

            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);

            // Sets the adapter's pre-load threshold to five items before it asks for the next
            // page.
            adapter.setPreLoadNumber(5);
            adapter.setEnableLoadMore(true);

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // For example, right after a refresh pageIndex is 0, so this asks for page 1,
                    // that is rows 10 to 19.
                    loadBrowseLog(false , pageIndex + 1);
                }
            } , swipeToLoadRecyclerView.getEmptyViewRecyclerView());

            // The decoration takes the adapter as its header source, so sticky headers come from
            // BrowseLogAdapter.
            StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
            swipeToLoadRecyclerView.addItemDecoration(headersDecoration);

            swipeToLoadRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The position is used directly as an index into browseLogs; the row's product id and its
        // own id go to the detail screen.
        GoodInfoBrowseLog browseLog = browseLogs.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(this ,browseLog.getProductId() , browseLog.getId()));
    }

    /**
     * page is a zero-based page of ten rows; refresh decides whether the result replaces the list
     * or extends it, and also which load-more state is reported back to the adapter.
     */
    public void loadBrowseLog(final boolean refresh, int page){
        Observable.just(page)
                .flatMap(new Function<Integer, ObservableSource<List<GoodInfoBrowseLog>>>() {
                    @Override
                    public ObservableSource<List<GoodInfoBrowseLog>> apply(@NonNull Integer page) {
                        // Newest rows first by LastBrowseTime; page p reads from offset p * 10, so
                        // page 2 returns rows 20 to 29. subscribeOn below makes this query run on
                        // the io scheduler.
                        List<GoodInfoBrowseLog> result = XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao()
                                .queryBuilder().offset(page * 10)
                                .limit(10).orderDesc(GoodInfoBrowseLogDao.Properties.LastBrowseTime).list();

                        // fromArray with the single list emits that whole list as one item.
                        return Observable.fromArray(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodInfoBrowseLog>>() {
                    @Override
                    public void accept(List<GoodInfoBrowseLog> goodInfoBrowseLogs) {
                        // A refresh stops the spinner, re-enables load-more in case an earlier
                        // last page ended it, resets pageIndex and empties the list; it never
                        // checks the page size, so load-more stays enabled even when fewer than
                        // ten rows came back.
                        if (refresh) {
                            swipeToLoadRecyclerView.setRefreshing(false);
                            if (adapter != null) {
                                adapter.setEnableLoadMore(true);
                            }
                            pageIndex = 0;
                            browseLogs.clear();
                        } else {
                            // A short page marks the end: with 23 rows, pages 0 and 1 return ten
                            // each and report complete, page 2 returns three and ends load-more.
                            if (goodInfoBrowseLogs.size() < 10) {
                                if (adapter != null) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.loadMoreComplete();
                                }
                            }
                            pageIndex++;
                        }
                        // Appending after the clear means a refresh replaces the content; on the
                        // first result adapter is still null, so refreshAdapter creates it here.
                        browseLogs.addAll(goodInfoBrowseLogs);
                        refreshAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Both indicators are stopped whichever load failed, and only a load-more
                        // failure is reported to the adapter; pageIndex is untouched, so the next
                        // try asks for the same page.
                        throwable.printStackTrace();
                        swipeToLoadRecyclerView.setRefreshing(false);
                        swipeToLoadRecyclerView.setLoadingMore(false);
                        if (!refresh && adapter != null) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Deletes every stored row on the io scheduler; doOnSubscribe shows the loading dialog on the
     * calling thread as soon as subscribe is called, before the delete starts.
     */
    public void clearBrowseLog() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao().deleteAll();
                e.onNext(true);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        showLoading(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // browseLogs is not emptied here; the list only changes once a reload
                        // replaces it, and setRefreshing(true) puts the list into its refreshing
                        // state.
                        hideLoading();
                        swipeToLoadRecyclerView.setRefreshing(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the rows and the list stay as they were, and only the loading
                        // dialog and a toast react.
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Item buttons are told apart by view id; other ids fall through with no action.
        switch (view.getId()){
            case R.id.btn_add_shopping_cart:
                GoodInfoBrowseLog browseLog = browseLogs.get(position);
                // Nothing is sent from here directly: the cart request is wrapped in an
                // AddCartEvent and posted on RxBus with a callback whose onFinish shows the
                // success hint and whose onResponse shows the add-failed error.
                RxBus.getInstance().post(new AddCartEvent(AddGoodsToShopCart.makeAddGoodsToShopCart(
                        UserManager.getInstance().getUserId(), browseLog.getProductId() , browseLog.getId(), null, 1, null),
                        new ResponseCallback() {
                            @Override
                            public void onFinish() {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_add_success));
                            }

                            @Override
                            public void onResponse(ResultCode resultCode) {
                                ToastUtils.showToast(getApplicationContext() , getString(R.string.error_add_goods_to_shop_cart));
                            }
                        }));
                break;
            case R.id.btn_see_similarity:
                // Opens the similar-products screen with the clicked row's product id, id, name,
                // first sku and price.
                GoodInfoBrowseLog clickedLog = browseLogs.get(position);
                startActivity(LookSimilarActivity.newIntent(this , clickedLog.getProductId() , clickedLog.getId()
                        , clickedLog.getName(), clickedLog.getSkuFirst() , clickedLog.getPrice()));
                break;
        }
    }
}
