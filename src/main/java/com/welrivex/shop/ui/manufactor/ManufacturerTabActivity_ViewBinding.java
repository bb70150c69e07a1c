/*
 * Binds ManufacturerTabActivity's indicator and viewPager fields to views found under the given
 * root, and nulls them on unbind. The constructor must run before the activity touches either
 * field. unbind works once; a second call throws because target is already null.
 */
package com.welrivex.shop.ui.manufactor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;

public class ManufacturerTabActivity_ViewBinding implements Unbinder {
  private ManufacturerTabActivity target;

  @UiThread
  public ManufacturerTabActivity_ViewBinding(ManufacturerTabActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManufacturerTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
