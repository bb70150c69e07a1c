/*
 * Connects ApplyCustomerServiceActivity's indicator and viewPager fields to the views with
 * matching ids under the given root, and nulls them on unbind. The constructor fails if either
 * view is missing or has another type, and unbind works only once per binding.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;

public class ApplyCustomerServiceActivity_ViewBinding implements Unbinder {
    private ApplyCustomerServiceActivity activity;

    @UiThread
    public ApplyCustomerServiceActivity_ViewBinding(ApplyCustomerServiceActivity activity, View view) {
        this.activity = activity;

        activity.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", ScrollIndicatorView.class);
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyCustomerServiceActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind hits the check above and throws.
        this.activity = null;

        activity.indicator = null;
        activity.viewPager = null;
    }
}
