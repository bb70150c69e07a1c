/*
 * Builds each subclass's view inside a shared shell layout, with a title bar above a content
 * frame, fills the frame from getLayoutId(), and lets the subclass set up the title bar. It also
 * keeps one lazily created loading dialog, which is released in onDestroyView. Attach and detach,
 * start and stop, hidden changes, the visible hint and the root view's window attachment all feed
 * updateUserVisible. That method combines the started flag, isVisible() and getUserVisibleHint(),
 * and reports only real changes through onFirstVisible, onVisible and onInvisible.
 */
package com.dorsarex.baseui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Description: 基类Fragment
 */

public abstract class XPBaseFragment extends RxFragment implements View.OnAttachStateChangeListener {
    /**
     * Created on the first showLoading and set to null in onDestroyView, so the next view
     * lifecycle builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Looked up by initViews in the inflated fragment_base layout; null until onCreateView has
     * run.
     */
    private CustomTitleBar titleBar;
    protected RelativeLayout rootLayout;
    protected FrameLayout contentLayout;

    //当前Fragment是否可见
    private boolean userVisible = false;
    //上一次是否可见
    private boolean lastVisible = false;
    //是否第一次加载
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, so the framework adds the returned root to container itself.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_base, container, false);
        //从父布局中移除，防止异常
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        //初始化
        initViews();
        // initViews must run first, or titleBar is still null here; visibility is set before
        // initTitleBar, so the subclass can still change it, and initTitleBar runs even when the
        // bar is GONE.
        titleBar.setVisibility(shouldShowTitleBar() ? View.VISIBLE : View.GONE);
        initTitleBar(titleBar);
        //添加View
        addContentView(inflater);
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because setStatusBarColor needs
        // getActivity().getWindow(); the default false leaves the status bar untouched.
        if (isStatusBarEnabled()) {
            setStatusBarColor(getResources().getColor(R.color.common_white));
        }
    }

    /**
     * 返回是否设置状态栏颜色
     */
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 获得状态栏的高度，获取不到时返回0
     */
    protected int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // getIdentifier returns 0 when the platform dimension is not found, so the height then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 返回是否显示标题栏，默认显示
     */
    protected boolean shouldShowTitleBar() {
        return true;
    }

    /**
     * 由子类初始化标题栏
     */
    protected abstract void initTitleBar(CustomTitleBar titleBar);

    private void initViews() {
        contentLayout = (FrameLayout) rootLayout.findViewById(R.id.layout_content);
        titleBar = (CustomTitleBar) rootLayout.findViewById(R.id.customTitleBar);
    }

    private void addContentView(LayoutInflater inflater) {
        // A subclass returning 0 or less leaves the content frame empty. The view is inflated with
        // a null root, so its own layout_width and layout_height are not applied, and addView
        // gives it the frame's default match_parent params.
        if (getLayoutId() > 0) {
            contentLayout.addView( inflater.inflate(getLayoutId(), null));
        }
    }

    protected abstract int getLayoutId();

    /**
     * 设置颜色，android 5.0以上使用
     */
    protected void setStatusBarColor(int color) {
        // Below API 21 this does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(color);
        }
    }

    /**
     * 开启loading
     */
    protected void showLoading(CharSequence message) {
        // One dialog is reused; repeated calls only replace the message and show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Does nothing when no dialog was ever created or it is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away, then dropped so a later showLoading
        // creates a new one.
        hideLoading();
        loadingDialog = null;
        super.onDestroyView();
    }

    protected Context getAppContext() {
        return getContext().getApplicationContext();
    }

    //region 处理是否可见，用于刷新判断等

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Before onStart userVisible is still false, so this recomputes and gets false; it
        // dispatches nothing unless lastVisible was true.
        updateUserVisible(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        updateUserVisible(false);
        // Reset so that a fragment attached again receives onFirstVisible again.
        firstLoad = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Usually the call that first makes the fragment visible, once it is shown and its hint is
        // true.
        setVisibleToUser(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setVisibleToUser(false);
    }

    /**
     * The stored flag is one of the three inputs that updateUserVisible checks, so it must be set
     * before re-evaluating.
     */
    protected void setVisibleToUser(boolean visible) {
        userVisible = visible;
        updateUserVisible(visible);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is removed on the first detach, so later attach or detach of this same view
        // no longer reaches updateUserVisible.
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //hidden代表是否隐藏，与是否可见正好相反
        updateUserVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The base call runs first, so getUserVisibleHint() inside updateUserVisible already reads
        // the new value.
        updateUserVisible(isVisibleToUser);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        updateUserVisible(true);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        updateUserVisible(false);
    }

    /**
     * 根据onStart/onStop状态、isVisible()与getUserVisibleHint()计算当前是否对用户可见，
     * 与上一次不同时分发可见性变化
     */
    private void updateUserVisible(boolean visible) {
        // The argument only triggers a recheck. A call that matches lastVisible returns at once,
        // and a true call may still compute false.
        if (visible == lastVisible) return;
        // Fragment.isVisible() requires the fragment to be added, not hidden, and its view
        // attached to a window.
        final boolean superVisible = super.isVisible();
        final boolean userVisibleHint = getUserVisibleHint();
        // Example: started, shown and hint true gives true; a hint of false gives false whatever
        // the other two inputs are.
        final boolean mVisible = userVisible
                && superVisible
                && userVisibleHint;
        // Listeners fire only when the combined state really flips, so onVisible and onInvisible
        // are never sent twice in a row.
        if (mVisible != lastVisible) {
            lastVisible = mVisible;
            dispatchVisibleChange(lastVisible);
        }
    }

    /**
     * 分发可见性变化
     */
    private void dispatchVisibleChange(boolean visible) {
        if (visible) {
            // firstLoad is cleared only here and set again only in onDetach.
            if (firstLoad) {
                onFirstVisible();
                firstLoad = false;
            } else {
                onVisible();
            }
        } else {
            onInvisible();
        }
    }

    /**
     * 第一次可见的时候调用
     */
    protected void onFirstVisible() {

    }

    /**
     * 再次可见的时候调用（不包括第一次可见）
     */
    protected void onVisible() {

    }

    /**
     * 不可见的时候调用
     */
    protected void onInvisible() {

    }

    //endregion
}
