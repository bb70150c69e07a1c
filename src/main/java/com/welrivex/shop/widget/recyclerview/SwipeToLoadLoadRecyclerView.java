package com.welrivex.shop.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.LoadingView;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.HttpResultCode;
import com.welrivex.shop.https.ResultCode;

import java.net.ConnectException;

import retrofit2.HttpException;

/**
 * The pull-to-refresh list (SwipeToLoadRecyclerView) with a loading and an error state drawn over
 * it. showLoading and showError cover the list; showContent uncovers it. A tap on the error text
 * or image calls the OnErrorClickListener, which usually loads again.
 */
public class SwipeToLoadLoadRecyclerView extends SwipeToLoadRecyclerView {
    private LoadingView stateView;
    private View.OnClickListener errorClickListener;

    public SwipeToLoadLoadRecyclerView(Context context) {
        super(context);
        initStateView(context);
    }

    public SwipeToLoadLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStateView(context);
    }

    public SwipeToLoadLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStateView(context);
    }

    private void initStateView(Context context) {
        stateView = new LoadingView(context);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setVisibility(GONE);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorClickListener != null) {
                    errorClickListener.onClick(v);
                }
            }
        };
        stateView.getTv_error().setOnClickListener(retry);
        stateView.getImgError().setOnClickListener(retry);
        addView(stateView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        this.errorClickListener = listener;
    }

    public void showLoading(String message) {
        stateView.setVisibility(VISIBLE);
        stateView.showLoading(message);
    }

    public void showContent() {
        stateView.hideLoading();
        stateView.setVisibility(GONE);
    }

    public void showError(String message) {
        stateView.setVisibility(VISIBLE);
        stateView.showError(message);
    }

    /**
     * Shows the message of the bean's result code, or defaultError when the code has none.
     */
    public void showError(BaseBean bean, String defaultError) {
        String message = bean != null ? ResultCode.getValue(bean.getCode()) : null;
        showError(StringUtils.isEmpty(message) ? defaultError : message);
    }

    /**
     * Shows the HTTP error's own text, the no-network text for a failed connection without a
     * network, or defaultError otherwise.
     */
    public void showError(Throwable throwable, String defaultError) {
        String message = null;
        if (throwable instanceof HttpException) {
            message = HttpResultCode.getErrorStr(getContext().getApplicationContext(), (HttpException) throwable);
        } else if (throwable instanceof ConnectException
                && !NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
            message = getContext().getString(R.string.error_no_network);
        }
        showError(StringUtils.isEmpty(message) ? defaultError : message);
    }
}
