/*
 * Shows the tracking number, carrier name and tracking steps for one order, identified by the
 * orderId or orderDetailId intent extra. onCreate reads the extras and, unless both are missing,
 * calls loadLogistics. A successful response stores the LogisticsInfo, parses its tracking-detail
 * JSON into details, and hands off to bindLogisticsInfo. That method fills the header and shows
 * either the step list or an error inside loadingView. The reminder button only shows a toast
 * after a one-second delay, and onRetry reruns the load with the loading view.
 */
package com.welrivex.shop.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.message.LogisticsInfoAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.LogisticsInfo;
import com.welrivex.shop.bean.order.LogisticsInfoDetail;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.GetReturnLogisticsReq;
import com.welrivex.shop.ui.base.BaseLoadingActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 物流详情
 */

public class LogisticsDetailActivity extends BaseLoadingActivity {
    @BindView(R.id.tv_waybill_num)
    TextView tvWaybillNum;
    @BindView(R.id.tv_reminder_order)
    TextView tvReminderOrder;
    @BindView(R.id.tv_express_name)
    TextView tvExpressName;
    @BindView(R.id.recyclerView_logistics)
    RecyclerView recyclerViewLogistics;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    private LogisticsInfoAdapter logisticsAdapter;
    /**
     * Replaced, not refilled, when tracking JSON is parsed; it stays as it was if the response
     * carries no tracking detail.
     */
    private List<LogisticsInfoDetail> details = new ArrayList<>();

    /**
     * -1 marks an extra that was not supplied; readIntentExtras uses it as the default.
     */
    private long orderId;
    private long orderDetailId;
    private LogisticsInfo logisticsInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_logistics_detail;
    }

    @Override
    protected void onRetry() {
        loadLogistics(true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_logistics_detail));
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
        initRecyclerView();
        readIntentExtras();

        // Only the case where both ids are -1 counts as missing; if either is present, the load
        // proceeds.
        if (orderId==-1&&orderDetailId==-1) {
            showParamsError();
        } else {
            loadLogistics(true);
        }
    }

    public void initRecyclerView() {
        recyclerViewLogistics.setLayoutManager(new LinearLayoutManager(this));
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            orderId = getLongParam("orderId", -1);
            orderDetailId = getLongParam("orderDetailId", -1);
        }
    }

    private void bindLogisticsInfo(){
        // Does nothing until a successful response has set logisticsInfo.
        if (logisticsInfo != null) {
            tvWaybillNum.setText(String.format(getString(R.string.format_waybill_num), logisticsInfo.getTrackingNumber()));
            tvExpressName.setText(String.format(getString(R.string.format_express_name), logisticsInfo.getTrackingName()));
            // The reminder button is shown only for delivery status 1 or 2 and is hidden for every
            // other value.
            if (logisticsInfo.getDeliverystatus() == 1 || logisticsInfo.getDeliverystatus() == 2) {
                tvReminderOrder.setVisibility(View.VISIBLE);
            } else {
                tvReminderOrder.setVisibility(View.GONE);
            }
            // With no parsed steps, the list is hidden and loadingView is reused to show a
            // not-found message instead of an empty list.
            if(CollectionUtils.isNotEmpty(details)) {
                refreshAdapter();
            }else{
                loadingView.setVisibility(View.VISIBLE);
                recyclerViewLogistics.setVisibility(View.GONE);
                loadingView.showError(getString(R.string.hint_not_found_logistics_info));
            }
        }
    }

    @OnClick(R.id.tv_reminder_order)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reminder_order) {
            // No request is made: after one second a success toast appears. Binding to DESTROY
            // cancels the timer if the activity closes first.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_reminder_order_success));
                        }
                    });
        }
    }

    public void refreshAdapter() {
        // The adapter is created once over details; later calls only notify it.
        if (logisticsAdapter == null) {
            logisticsAdapter = new LogisticsInfoAdapter(details);
            recyclerViewLogistics.setAdapter(logisticsAdapter);
        } else {
            logisticsAdapter.notifyDataSetChanged();
        }
    }

    private void loadLogistics(final boolean showLoading) {
        Observable<BaseBean<LogisticsInfo>> obs;
        // orderId wins when both ids are set. The same endpoint serves both cases, with the
        // request flag false for an order id and true for an order detail id.
        if (orderId != -1) {
            obs = ApiClient.getInstance().getOrderApi().getLogistics(orderId,
                    UserManager.getInstance().getAuthorization(),
                    new GetReturnLogisticsReq(false));
        } else {
            obs = ApiClient.getInstance().getOrderApi().getLogistics(orderDetailId,
                    UserManager.getInstance().getAuthorization(),
                    new GetReturnLogisticsReq(true));
        }
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .subscribe(new Consumer<BaseBean<LogisticsInfo>>() {
                    @Override
                    public void accept(BaseBean<LogisticsInfo> bean) {
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            logisticsInfo = bean.getContent();
                            // The tracking detail arrives as a JSON string, which Gson turns into
                            // a list of LogisticsInfoDetail. An empty string skips parsing and
                            // leaves details unchanged.
                            if(!StringUtils.isEmpty(logisticsInfo.getTrackingDetail())){
                                Gson gson = new Gson();
                                details = gson.fromJson(logisticsInfo.getTrackingDetail(), new TypeToken<List<LogisticsInfoDetail>>(){}.getType());
                            }
                            bindLogisticsInfo();
                            hideLoadingView();
                        } else {
                            // The server's message is preferred; the generic load-failure text is
                            // used only when that message is empty.
                            showBeanError(bean, StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.error_data_loading_failed) :
                                    bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the request stream show the error view, from which onRetry
                        // can reload.
                        throwable.printStackTrace();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                    }
                });
    }
}
