/*
 * Uses the fixed activity_base_loading layout as the base content, finds a LoadingView in it, and
 * puts the subclass's getContentLayoutId() view inside that LoadingView. Taps on the error text or
 * the error image both call onRetry. showLoadingView, showErrorView and hideLoadingView forward to
 * the LoadingView, so they need onCreateView to have run.
 */
package com.dorsarex.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.widget.LoadingView;

/**
 * Description: 带初始加载布局的fragment
 */

public abstract class XPBaseLoadingFragment extends XPBaseFragment {

    LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View childView = super.onCreateView(inflater, container, savedInstanceState);

        // This is null if the layout lacks the id; then no content or retry listeners are set, and
        // the show and hide methods below expect it to be set.
        loadingView = (LoadingView) childView.findViewById(R.id.layout_loading);  //加载布局的父布局


        // A content id of 0 or less leaves the LoadingView without content and without retry
        // handlers.
        if (getContentLayoutId() > 0 && loadingView != null) {
            loadingView.setContentView(inflater.inflate(getContentLayoutId(), null));

            loadingView.getTv_error().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });

            loadingView.getImgError().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
        return childView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_loading;
    }

    /**
     * 返回内容布局的id
     */
    protected abstract int getContentLayoutId();

    /**
     * 错误后重试的方法
     */
    protected abstract void onRetry();

    public void showLoadingView(CharSequence message) {
        loadingView.showLoading(message);
    }

    /**
     * 显示错误布局
     */
    public void showErrorView(CharSequence errorMsg) {
        loadingView.showError(errorMsg);
    }

    /**
     * 加载完成，隐藏加载布局
     */
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    protected Context getAppContext() {
        return getContext().getApplicationContext();
    }
}
