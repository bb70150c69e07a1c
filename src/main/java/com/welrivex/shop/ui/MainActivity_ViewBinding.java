/*
 * Binds MainActivity's view fields from the source hierarchy and routes debounced clicks on the
 * scroll button to onViewClicked. Each field lookup throws if its id is missing or has the wrong
 * type. unbind nulls the fields, detaches the click listener, and may run only once.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.NoScrollViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View scrollButtonView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one step; it is used for fields that take
        // no listener.
        target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
        target.pageBottomTab = Utils.findRequiredViewAsType(source, R.id.pageBottomTab, "field 'pageBottomTab'", PageNavigationView.class);
        target.imgSrc = Utils.findRequiredViewAsType(source, R.id.img_src, "field 'imgSrc'", ImageView.class);
        target.tvSignMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_msg_title, "field 'tvSignMsgTitle'", TextView.class);
        target.tvSignMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_msg_content, "field 'tvSignMsgContent'", TextView.class);
        // ibScroll needs both a field and a click method, so the raw view is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.ib_scroll, "field 'ibScroll' and method 'onViewClicked'");
        target.ibScroll = Utils.castView(view, R.id.ib_scroll, "field 'ibScroll'", ImageView.class);
        scrollButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorlayout = null;
        target.viewPager = null;
        target.pageBottomTab = null;
        target.imgSrc = null;
        target.tvSignMsgTitle = null;
        target.tvSignMsgContent = null;
        target.ibScroll = null;

        // Removing the listener drops the anonymous class that holds the target activity.
        scrollButtonView.setOnClickListener(null);
        scrollButtonView = null;
    }
}
