/*
 * Shows the signed-in user's followed goods in a two-column grid with pull-to-refresh. onCreate
 * binds the views, sets up the grid and the refresh listener, then requests page 1 with the
 * loading overlay; a pull-to-refresh requests page 1 again without it. Each successful response
 * refills goodList. That is the same list the adapter displays, and updateAdapter creates the
 * adapter on the first success and only notifies it afterwards. Tapping a card opens the product
 * detail screen. The card's buttons either post an add-to-cart event on RxBus or open the
 * look-similar screen.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.product.GoodListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.mine.GetUserAttentionProductReq;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已关注商品列表
 */
public class AttentionGoodsActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private GoodListAdapter adapter;
    /**
     * The adapter is built on this exact list instance, so the grid updates when it is mutated and
     * notified; replacing the field with a new list would detach it from the adapter.
     */
    private List<GoodInfo> goodList = new ArrayList<>();

    /**
     * Overwritten with the page number reported by each successful response; loadAttentionGoods
     * takes its page from its own parameter, which shadows this field.
     */
    private int pageNum = 1;
    /**
     * Page count from the most recent successful response.
     */
    private int totalPages;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_already_attention_good);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initRecyclerView, which dereferences recyclerView.
        ButterKnife.bind(this);

        initRecyclerView();
        initRefreshListener();

        // Initial load: page 1, replace any existing entries, and show the loading overlay.
        loadAttentionGoods(1, true, true);
    }

    /**
     *
     *初始化列表布局
     */
    public void initRecyclerView() {
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.recyclerView_product_spacing),true));
    }

    /**
     *
     *初始化下拉刷新
     */
    public void initRefreshListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and replaces the list; the overlay is skipped because the
                // swipe indicator already shows progress.
                loadAttentionGoods(1, true, false);
            }
        });
    }

    /**
     *
     * 更新adapter的商品列表数据
     */
    public void updateAdapter() {
        // The adapter only exists after the first successful load, so before that the grid has no
        // adapter at all; later loads just notify it because it already holds goodList.
        if (adapter == null) {
            adapter = new GoodListAdapter(this, goodList);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            // Registers the adapter with the base activity as well as attaching it to the view.
            setAdapter(adapter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 去商品详情
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The click position is used directly as an index into goodList, the list the adapter
        // shows.
        GoodInfo info = goodList.get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives both ids as long extras under these keys.
        bundle.putLong("productId", info.getProductId());
        bundle.putLong("goodId", info.getId());
        startActivity(new Intent(this, ProductDetailActivity.class).putExtras(bundle));
    }

    /**
     *
     * 获取已关注商品列表请求
     */
    public void loadAttentionGoods(int pageNum,final boolean isRefresh, final boolean showLoading) {
        // Page size is fixed at 10 and the user id comes from UserManager.
        GetUserAttentionProductReq req = new GetUserAttentionProductReq(
                pageNum, 10 ,UserManager.getInstance().getUserId());
        // The request runs on the io scheduler and its result is handled on the main thread.
        // Binding until DESTROY disposes it when the activity is destroyed, so the callbacks do
        // not touch released views.
        ApiClient.getInstance().getProductApi().getUserAttentionProducts(req,UserManager.getInstance().getAuthorization()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) {
                        // doOnSubscribe hands over the subscription's Disposable; it is only used
                        // as the moment to show the overlay.
                        onSubscribeLoading((Disposable) obj);
                    }
                    public void onSubscribeLoading(@NonNull Disposable disposable) {
                        if (showLoading){
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) {
                        handleResponse((BaseBean) obj);
                    }
                    public void handleResponse(@NonNull BaseBean<BasePageBean<GoodInfo>> listBaseBean){
                        // Stops the swipe indicator whatever the outcome, so a failed refresh does
                        // not leave it spinning.
                        recyclerView.setRefreshing(false);
                        // Success needs both the SUCCESS code and non-null content; any other
                        // response shows the bean error with the retry hint.
                        if (listBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                &&listBaseBean.getContent()!=null) {
                            AttentionGoodsActivity.this.pageNum = listBaseBean.getContent().getPageNum();
                            totalPages = listBaseBean.getContent().getPages();
                            // With isRefresh true the old entries are dropped first. Example: 10
                            // items shown, refresh returns 4, so the grid then holds 4; with false
                            // it would hold 14.
                            if (isRefresh) {
                                goodList.clear();
                            }
                            goodList.addAll(listBaseBean.getContent().getList());

                            updateAdapter();
                            hideLoadingView();
                        }else {
                            showBeanError(listBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        handleError(throwable);
                    }
                    void handleError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        // The error path also stops the swipe indicator before the error view is
                        // shown.
                        recyclerView.setRefreshing(false);
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    /**
     *
     *处理查看类似或者加入购物车点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks are told apart by the id of the tapped view; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_add_shopping_cart:
                GoodInfo info = goodList.get(position);
                // Builds an add-to-cart request for quantity 1 of this good and wraps it in an
                // event with a callback. onResponse shows the add-failed toast and onFinish shows
                // the success toast, and both are skipped once the activity is finishing.
                AddCartEvent cartEvent = new AddCartEvent(AddGoodsToShopCart.makeAddGoodsToShopCart(UserManager.getInstance().getUserId(),
                        info.getProductId(), info.getId(), null, 1,info),new ResponseCallback() {
                    @Override
                    public void onResponse(ResultCode resultCode) {
                        if (!isFinishing()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_add_goods_to_shop_cart));
                        }
                    }
                    @Override
                    public void onFinish() {
                        if (!isFinishing()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_add_success));
                        }
                    }
                });
                // The cart addition is not called here; it is only published on the bus.
                RxBus.getInstance().post(cartEvent);
                break;
            case R.id.btn_see_similarity:
                GoodInfo clickedGood = goodList.get(position);
                // The similar-goods screen gets the product id, good id, name, first SKU and price
                // of the tapped card.
                startActivity(LookSimilarActivity.newIntent(this,clickedGood.getProductId(),clickedGood.getId(),clickedGood.getName(),clickedGood.getSkuFirst(),clickedGood.getPrice()));
                break;
        }

    }
}
