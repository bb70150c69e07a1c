/*
 * Binds GuideActivity's pager, play button and indicator from its layout and sends button clicks
 * to onClick; unbind clears those fields and the click listener, and a second call throws.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.welrivex.shop.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept only so unbind can detach the click listener, which holds a reference to the activity.
   */
  private View btnPlayNowView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // Looked up once as a plain View, so the same instance is cast into btnPlayNow and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_playNow, "field 'btnPlayNow' and method 'onClick'");
    target.btnPlayNow = Utils.castView(view, R.id.btn_playNow, "field 'btnPlayNow'", Button.class);
    btnPlayNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideIndicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'guideIndicator'", FixedIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A null target means unbind already ran, so the listener field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.btnPlayNow = null;
    target.guideIndicator = null;

    btnPlayNowView.setOnClickListener(null);
    btnPlayNowView = null;
  }
}
