/*
 * Shows a paged list of the user's orders filtered by the state passed to newInstance, where -1
 * means every state. onActivityCreated binds views, wires pull-to-refresh and a bus subscription,
 * reads the type, then loads page 1. Each response is written into the shared orders list, which
 * setupAdapter pushes to the adapter and updateLoadState uses to enable or end load-more. Row and
 * button taps open other screens or run delete and confirm-receipt calls, which remove a row or
 * set lists refreshing on success.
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.OrderAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.api.OrderApi;
import com.welrivex.shop.https.request.order.getOrederListPageByStateReq;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.message.LogisticsDetailActivity;
import com.welrivex.shop.ui.order.ApplyRefundActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Released in onDestroyView, which clears recyclerView through the binding.
     */
    Unbinder binder;

    // -1-全部
    private int orderType; //订单状态

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    /**
     * Rebuilt for each new view: onDestroyView sets it to null, and setupAdapter creates a fresh
     * one on the next successful load.
     */
    private OrderAdapter orderAdapter;

    /**
     * Holds every row shown, across all loaded pages; a refresh clears it, a load-more appends to
     * it, and a successful delete removes one entry by position.
     */
    private List<MultiItemEntity> orders = new ArrayList<>();

    /**
     * Page number from the latest successful response, starting at 1; the load-more listener
     * requests pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * Page count from the latest successful response.
     */
    private int totalPages;

    /**
     * The type is stored under the key "type" and read back by readArguments; -1 shows orders in
     * every state.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Reloads page 1 from scratch, replacing the list and showing the full loading view, as on
     * first display.
     */
    @Override
    protected void onRetry() {
        loadOrders(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding must come first, since initRecyclerView and initListeners both use recyclerView.
        binder = ButterKnife.bind(this, rootLayout);

        initRecyclerView();

        initListeners();

        // orderType has to be read before loadOrders because the request filters by it; without
        // arguments it stays 0.
        readArguments();

        loadOrders(1, true, true);
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int space = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space, 0, 0));
    }

    public void initListeners() {
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 and replaces the list, but without the full
                // loading view, since the swipe indicator already shows progress.
                loadOrders(1, true, false);
            }
        });

        // Position events come from other order lists, such as after a receipt is confirmed. A
        // list whose type matches the index, or one showing all orders, goes back into the
        // refreshing state. The subscription is disposed on the DESTROY_VIEW lifecycle event.
        RxBus.getInstance().observe(Position.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Position>() {
                    @Override
                    public void accept(Position position) {
                        if (position.getIndex() == orderType || orderType == -1) {
                            recyclerView.setRefreshing(true);
                        }
                    }
                });
    }

    public void readArguments() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent.
            this.orderType = getArguments().getInt("type");
        }
    }

    /**
     * The adapter wraps the same orders list this fragment mutates. It is therefore built once per view,
     * and later calls only notify it. Call this after every change to orders.
     */
    public void setupAdapter() {
        // Only the first successful load after view creation builds and attaches the adapter;
        // later loads and deletes just notify it.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(orders);
            orderAdapter.setOnItemChildClickListener(this);
            orderAdapter.setOnItemClickListener(this);
            // Load more is requested once the list scrolls within 5 items of its end.
            orderAdapter.setPreLoadNumber(5);
            orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Asks for the page after the last one received; refresh false appends to
                    // orders, and showProgress false keeps the list visible.
                    loadOrders(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());

            // Registered with the base fragment as well as set on the list view.
            setAdapter(orderAdapter);
            recyclerView.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }

        // Runs after every update, so any expandable rows, including ones just added, appear
        // expanded.
        orderAdapter.expandAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind, recyclerView is null until the next onActivityCreated binds it again.
        binder.unbind();
        // Dropping the adapter makes setupAdapter build and attach a new one for the next view.
        orderAdapter = null;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Rows are either OrderGroup or OrderInfo; a tap on any other row type does nothing.
        MultiItemEntity item = orders.get(position);
        if (item instanceof OrderGroup) {
            OrderGroup orderGroup = (OrderGroup) item;
            // A group opens the group screen with the whole group attached.
            startActivity(new Intent(getActivity(), OrderGroupActivity.class)
                    .putExtra("orderGroup", orderGroup));
        } else if (item instanceof OrderInfo) {
            OrderInfo orderInfo = (OrderInfo) item;
            startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                    .putExtra("orderEntity", orderInfo));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Handling depends on the row type: a group supports delete, open and buy again, while a
        // single order also supports confirm receipt, logistics, refund and review.
        MultiItemEntity item = orders.get(position);
        if (item instanceof OrderGroup) {
            final OrderGroup orderGroup = (OrderGroup) item;
            switch (view.getId()) {
                case R.id.btn_delete_order: {
                    // Deletion waits for the dialog's confirm button; the cancel listener does
                    // nothing, so cancelling leaves the order as it is.
                    new ConfirmDialog()
                            .setTitle(getString(R.string.str_cozy_tip))
                            .setContent(getString(R.string.hint_confirm_delete_order))
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A group is deleted by the uniform order number of its first
                                    // order, through deleteOrders, rather than by id.
                                    deleteOrderByNumber(orderGroup.getFirstOrderInfo().getUniformOrderNumber(), position);
                                }
                            })
                            .show(getChildFragmentManager(), "ConfirmDialog");
                }
                break;
                case R.id.layout_goods:
                // Tapping the goods area and tapping the pay button both open the group screen.
                case R.id.btn_go_pay:
                    startActivity(new Intent(getActivity(), OrderGroupActivity.class)
                            .putExtra("orderGroup", orderGroup));
                    break;
                case R.id.btn_buy_again:
                    // Builds goods id to quantity entries across every order in the group. The map
                    // is keyed by goods id, so a later detail with the same id replaces an earlier
                    // one; for example, quantities 2 then 3 of goods 7 give 3, not 5.
                    Map<Long, GetGoodInfoListByIds> commodities = new HashMap<>();
                    for (OrderInfo info : orderGroup.getOrderInfoList())
                        for (OrderDetail detail : info.getOrderDetails()) {
                            commodities.put(detail.getGoodsId(), new GetGoodInfoListByIds(1, detail.getQuantity(), null));
                        }
                    startActivity(OrderSettlementActivity.createIntent(getActivity(), commodities, null, null));
                    break;
                default:
                    break;
            }
        } else if (item instanceof OrderInfo) {
            final OrderInfo orderInfo = (OrderInfo) item;
            switch (view.getId()) {
                case R.id.layout_goods:
                case R.id.btn_go_pay:
                    startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                            .putExtra("orderEntity", orderInfo));
                    break;
                case R.id.btn_delete_order: {
                    new ConfirmDialog()
                            .setTitle(getString(R.string.str_cozy_tip))
                            .setContent(getString(R.string.hint_confirm_delete_order))
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A single order is deleted by its id; position is the row
                                    // index captured at tap time.
                                    deleteOrder(orderInfo.getId(), position);
                                }
                            })
                            .show(getChildFragmentManager(), "ConfirmDialog");
                }
                break;
                case R.id.btn_sure_receive: {//确认收货
                    new ConfirmDialog()
                            .setTitle(getString(R.string.str_cozy_tip))
                            .setContent(getString(R.string.hint_confirm_confirm_order))
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No row is removed here; on success confirmReceipt puts lists
                                    // into the refreshing state instead.
                                    confirmReceipt(orderInfo.getId());
                                }
                            })
                            .show(getChildFragmentManager(), "ConfirmDialog");
                }
                break;
                case R.id.btn_search_logistics: {//查看物流
                    startActivity(new Intent(getActivity(), LogisticsDetailActivity.class)
                            .putExtra("orderId", orderInfo.getId()));
                }
                break;
                case R.id.btn_refund: {//申请退款
                    // Passes the order and its consignee contact to the refund screen; 13 is the
                    // request code the result comes back with.
                    startActivityForResult(new Intent(getActivity(), ApplyRefundActivity.class)
                                    .putExtra("orderEntity", orderInfo)
                                    .putExtra("contactName", orderInfo.getConsignee())
                                    .putExtra("contactMobile", orderInfo.getMobile()),
                            13);
                }
                break;
                case R.id.btn_buy_again:
                    Map<Long, GetGoodInfoListByIds> commodities = new HashMap<>();
                    // Same goods-id map as for groups, built from this order's details only, so
                    // duplicate goods ids keep the last quantity.
                    for (OrderDetail detail : orderInfo.getOrderDetails()) {
                        commodities.put(detail.getGoodsId(), new GetGoodInfoListByIds(1, detail.getQuantity(), null));
                    }
                    startActivity(OrderSettlementActivity.createIntent(getActivity(), commodities, null, null));
                    break;
                case R.id.btn_go_evaluate:
                    // Opens the review screen without passing this order.
                    startActivity(new Intent(getActivity(), EvaluateCenterActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载订单
     */
    public void loadOrders(int pageNum, final boolean refresh, final boolean showProgress) {

        // refresh chooses between replacing and appending to orders, and showProgress only
        // controls the full loading view. Callers pass page 1 with refresh true, or pageNum + 1
        // with refresh false.
        getOrederListPageByStateReq req;

        final OrderApi orderApi = ApiClient.getInstance().getOrderApi();

        // Requests 10 orders per page; for orderType -1 the state is sent as null, and any other
        // value is boxed and sent as the state.
        req = new getOrederListPageByStateReq(pageNum,
                10,
                orderType == -1 ? null : Integer.valueOf(orderType),
                UserManager.getInstance().getUserId());

        orderApi.getOrderListByState(req,
                UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        // Only first display and retry pass showProgress true.
                        if (showProgress)
                            showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .compose(this.<BaseBean<BasePageBean<OrderGroup>>>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<BaseBean<BasePageBean<OrderGroup>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<OrderGroup>> basePageBeanBaseBean) {
                        // Success needs both the success code and a page body. Otherwise the error
                        // view is shown and, for a load-more, the adapter marks the load as
                        // failed.
                        if (basePageBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                && basePageBeanBaseBean.getContent() != null) {
                            // Stores the page the server reports, not the one requested, so the
                            // next load-more continues from it.
                            OrderFragment.this.pageNum = basePageBeanBaseBean.getContent().getPageNum();
                            totalPages = basePageBeanBaseBean.getContent().getPages();

                            // Clearing here, after the response arrives, keeps the old rows on
                            // screen until new data replaces them.
                            if (refresh)
                                orders.clear();
                            orders.addAll(basePageBeanBaseBean.getContent().getList());
                            // setupAdapter attaches the adapter on the first load and notifies it
                            // on later ones, then expands rows.
                            setupAdapter();
                            hideLoadingView();
                        } else {
                            showBeanError(basePageBeanBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                            if (!refresh && orderAdapter != null)
                                orderAdapter.loadMoreFail();
                        }

                        // Called on success and failure alike, so a refresh always stops its
                        // spinner; on the failure path the page body may be null.
                        updateLoadState(basePageBeanBaseBean.getContent(), refresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        // A network error stops the refresh or the load-more indicator, whichever
                        // the refresh flag selects.
                        recyclerView.stopLoading(refresh);
                        // The error view replaces the screen only when nothing is loaded yet; with
                        // rows present the old list stays and the error is only printed.
                        if (CollectionUtils.isEmpty(orders)) {
                            showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                });
    }

    /**
     * Example: a refresh returning page 1 of 3 enables load more; a later load-more returning page
     * 3 of 3 calls loadMoreEnd, so no further page is requested.
     */
    public void updateLoadState(BasePageBean basePageBean, boolean refresh) {
        if (refresh) {
            // Runs before the body check, so a refresh spinner stops even when no page body came
            // back.
            recyclerView.setRefreshing(false);
            // Without a page body or an adapter, the load-more state is left unchanged.
            if (CollectionUtils.isNotEmpty(basePageBean) && orderAdapter != null)
                if (basePageBean.getPageNum() < basePageBean.getPages()) {
                    orderAdapter.setEnableLoadMore(true);
                } else {
                    orderAdapter.loadMoreEnd();
                }
        } else {
            // For a load-more, loadMoreComplete lets the adapter request again, while loadMoreEnd
            // stops further requests.
            if (CollectionUtils.isNotEmpty(basePageBean) && orderAdapter != null)
                if (basePageBean.getPageNum() < basePageBean.getPages())
                    orderAdapter.loadMoreComplete();
                else
                    orderAdapter.loadMoreEnd();
        }
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private void deleteOrder(Long orderId, final int position) {
        // Here the loading dialog is shown before subscribing, rather than in doOnSubscribe as in
        // deleteOrderByNumber; both hide it on success and on error.
        showLoading(getString(R.string.hint_delete_order_ing));

        // The delete and confirm calls stay subscribed until the fragment is destroyed, longer
        // than loadOrders, which ends at DESTROY_VIEW.
        ApiClient.getInstance()
                .getOrderApi()
                .deleteOrder(orderId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {

                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // Removes the row at the position captured when the button was tapped,
                            // then notifies the adapter through setupAdapter.
                            orders.remove(position);
                            setupAdapter();
                        } else {
                            // Shows the server's message, or a fixed fallback text when that
                            // message is empty.
                            ToastUtils.showToast(
                                    getAppContext(),
                                    StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.error_delete_order_failed) : bean.getMessage()
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getAppContext(), getString(R.string.error_delete_order_failed));
                    }
                });
    }

    /**
     * 删除订单
     *
     * @param orderNumber
     */
    private void deleteOrderByNumber(String orderNumber, final int position) {
        // Sends the uniform order number to deleteOrders; on success the tapped group row is
        // removed from orders.
        ApiClient.getInstance()
                .getOrderApi()
                .deleteOrders(orderNumber, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.hint_delete_order_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            orders.remove(position);
                            setupAdapter();
                        } else {
                            ToastUtils.showToast(
                                    getAppContext(),
                                    StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.error_delete_order_failed) : bean.getMessage()
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getAppContext(), getString(R.string.error_delete_order_failed));
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    private void confirmReceipt(long orderId) {

        // Confirms receipt of one order by id; the loading dialog appears on subscribe and is
        // hidden on both success and error.
        ApiClient.getInstance()
                .getOrderApi()
                .confirmReceipt(orderId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // 通知其他订单列表刷新
                            RxBus.getInstance().post(new Position(2));
                            RxBus.getInstance().post(new Position(4));

                            // This list is also set refreshing directly, whatever its own type.
                            recyclerView.setRefreshing(true);
                        } else {
                            // Falls back to a fixed failure text when the server message is empty.
                            ToastUtils.showToast(getAppContext(),
                                    StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.error_confirm_receipt_failed) : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getAppContext(), getString(R.string.error_confirm_receipt_failed));
                    }
                });
    }
}
