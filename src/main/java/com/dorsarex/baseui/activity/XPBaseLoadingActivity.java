package com.dorsarex.baseui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.widget.LoadingView;

/**
 * Description: 带初始加载布局的Activity，与XPBaseLoadingFragment相同：
 * 内容布局放在activity_base_loading的LoadingView中，可在加载中、加载失败（点击重试）与内容之间切换
 */

public abstract class XPBaseLoadingActivity extends XPBaseActivity {

    LoadingView loadingView;
    /**
     * 上一次加载是否失败（正显示错误布局）
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Found in the activity_base_loading layout added through getLayoutId(); it stays null if
        // a subclass overrides getLayoutId() with a layout lacking layout_loading.
        loadingView = (LoadingView) findViewById(R.id.layout_loading);  //加载布局的父布局

        // Without a content layout id or loadingView, no content is set and no retry listeners
        // exist.
        if (getContentLayoutId() > 0 && loadingView != null) {
            loadingView.setContentView(getLayoutInflater().inflate(getContentLayoutId(), null));

            // Both the error text and the error image trigger onRetry().
            View.OnClickListener retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            };
            loadingView.getTv_error().setOnClickListener(retryListener);
            loadingView.getImgError().setOnClickListener(retryListener);
        }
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

    /**
     * This and the two methods below dereference loadingView unchecked, so they must run after
     * onCreate and need layout_loading present.
     */
    public void showLoadingView(CharSequence message) {
        loadFailed = false;
        loadingView.showLoading(message);
    }

    /**
     * 显示错误布局
     */
    public void showErrorView(CharSequence errorMsg) {
        loadFailed = true;
        loadingView.showError(errorMsg);
    }

    /**
     * 加载完成，隐藏加载布局
     */
    public void hideLoadingView() {
        loadFailed = false;
        loadingView.hideLoading();
    }

    /**
     * 返回是否需要重新加载：上一次加载失败、仍显示着错误布局时为true
     */
    protected boolean needRefresh() {
        return loadFailed;
    }
}
