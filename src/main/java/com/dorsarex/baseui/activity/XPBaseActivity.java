package com.dorsarex.baseui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Description: 基类Activity，与XPBaseFragment相同：fragment_base布局中上方是标题栏，
 * 下方layout_content放getLayoutId()的内容；带加载对话框与从左边缘右滑返回
 */

public abstract class XPBaseActivity extends RxAppCompatActivity {
    /**
     * 右滑返回的起点须在屏幕左边缘这个宽度（dp）之内
     */
    private static final int SWIPE_BACK_EDGE_DP = 24;

    private LoadingDialog loadingDialog;

    private CustomTitleBar titleBar;
    protected RelativeLayout rootLayout;
    protected FrameLayout contentLayout;

    private boolean swipeBackEnable = true;
    private boolean swipeTracking;
    private float swipeDownX;
    private float swipeDownY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_base, null);
        contentLayout = (FrameLayout) rootLayout.findViewById(R.id.layout_content);
        titleBar = (CustomTitleBar) rootLayout.findViewById(R.id.customTitleBar);
        titleBar.setVisibility(shouldShowTitleBar() ? View.VISIBLE : View.GONE);
        initTitleBar(titleBar);
        addContentView(inflater);
        // The content is in place when super.onCreate returns, so subclasses can bind views next.
        setContentView(rootLayout);
    }

    /**
     * 由子类初始化标题栏
     */
    protected abstract void initTitleBar(CustomTitleBar titleBar);

    protected abstract int getLayoutId();

    private void addContentView(LayoutInflater inflater) {
        // A value of 0 or less adds no content. Inflating with a null root drops the layout's own
        // layout_* attributes, and FrameLayout supplies default params.
        if (getLayoutId() > 0) {
            contentLayout.addView(inflater.inflate(getLayoutId(), null));
        }
    }

    /**
     * 返回是否显示标题栏，默认显示
     */
    protected boolean shouldShowTitleBar() {
        return true;
    }

    /**
     * 返回打开此页面是否需要已登录，默认不需要；基类不做判断，由打开页面的一方查询
     */
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * 开启loading
     */
    protected void showLoading(CharSequence message) {
        // Created once and reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    /**
     * 设置状态栏的文字与图标是否为深色（android 6.0以上有效）
     */
    protected void setStatusBarDarkMode(boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 返回此页面是否支持右滑返回，默认支持
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * 运行时打开或关闭右滑返回；isSwipeBackEnabled()为false时始终关闭
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable) {
            swipeTracking = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && isSwipeBackEnabled()) {
            trackSwipeBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 从左边缘按下、向右滑过屏幕宽度的三分之一且以横向为主时，按返回键处理
     */
    private void trackSwipeBack(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float density = getResources().getDisplayMetrics().density;
                swipeTracking = ev.getX() <= SWIPE_BACK_EDGE_DP * density;
                swipeDownX = ev.getX();
                swipeDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (swipeTracking) {
                    swipeTracking = false;
                    float dx = ev.getX() - swipeDownX;
                    float dy = Math.abs(ev.getY() - swipeDownY);
                    if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > dy * 2) {
                        onBackPressed();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swipeTracking = false;
                break;
        }
    }

}
