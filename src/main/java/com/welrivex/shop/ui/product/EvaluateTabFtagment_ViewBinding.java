/*
 * Finds the required tab strip and ViewPager in the root view, assigns them to the fragment's
 * fields, and sets both back to null on unbind.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;

public class EvaluateTabFtagment_ViewBinding implements Unbinder {
  private EvaluateTabFtagment target;

  @UiThread
  public EvaluateTabFtagment_ViewBinding(EvaluateTabFtagment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'indicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateTabFtagment target = this.target;
    // Makes unbind work only once: target is nulled just below, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
