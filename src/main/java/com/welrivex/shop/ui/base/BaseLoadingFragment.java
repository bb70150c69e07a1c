/*
 * Fragment counterpart of the loading activity: it reports page start and end to Umeng, maps
 * Quantity bus events to success or failure hooks, and shows errors only while the registered
 * adapter is empty. The bus subscription is tied to the fragment lifecycle. A connection failure
 * shows a no-network message when the device has no network.
 */
package com.welrivex.shop.ui.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import retrofit2.HttpException;

import com.dorsarex.baseui.fragment.XPBaseLoadingFragment;
import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Quantity;
import com.welrivex.shop.https.HttpResultCode;
import com.welrivex.shop.https.ResultCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;

/**
 * BaseLoadingFragment（继承自XPBaseLoadingFragment）
 */

public abstract class BaseLoadingFragment extends XPBaseLoadingFragment {


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getLocalClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }


    /**
     * bindUntilEvent ends the stream when the fragment reaches DESTROY, so no manual dispose is
     * needed; because this is a field initializer, the subscription starts at construction.
     */
    Disposable eventSubscription = RxBus.getInstance().observe(Quantity.class)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new Consumer<Quantity>() {
                @Override
                public void accept(@NonNull Quantity value) {
                    // Counts 0 and 1 mean success; any other count calls onLoadFailed.
                    if (value.getCount() == 1 || value.getCount() == 0) {
                        onLoadSucceed();
                    } else {
                        onLoadFailed();
                    }
                }
            });

    protected void onLoadSucceed() {
    }

    protected void onLoadFailed() {
    }


    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void showBeanError(BaseBean bean, @Nullable CharSequence defaultError) {
        // Errors replace the content only when there is no list, or the list is empty.
        if (adapter == null || adapter.getItemCount() == 0) {
            CharSequence value = null;
            if (bean != null) {
                // Null bean or an empty mapped message falls back to defaultError.
                value = ResultCode.getValue(bean.getCode());
            }
            if (StringUtils.isEmpty(value)) {
                value = defaultError;
            }
            showErrorView(value);
        }
    }

    public void showThrowableError(Throwable t, @Nullable CharSequence defaultError) {
        if (adapter == null || adapter.getItemCount() == 0) {
            CharSequence error = defaultError;
            if (t instanceof HttpException) {
                HttpException e = (HttpException) t;
                // Status-based message from the HTTP error; an empty result keeps defaultError.
                String errorStr = HttpResultCode.getErrorStr(getContext().getApplicationContext(), e);
                if (!StringUtils.isEmpty(errorStr)) {
                    error = errorStr;
                }
            } else if (t instanceof ConnectException) {
                // A ConnectException while a network is available keeps defaultError; only the
                // offline case is replaced.
                if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                    error = getString(R.string.error_no_network);
                }
            }
            showErrorView(error);
        }
    }
}
