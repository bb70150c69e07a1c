/*
 * Looks up the screen's required views by id, assigns them to the activity's fields, and forwards
 * clicks on the top product area to its onClick. unbind clears those fields and detaches the click
 * listener, and it may run only once.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.roundimg.RoundedImageView;

public class LookSimilarActivity_ViewBinding implements Unbinder {
  private LookSimilarActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131755343;

  @UiThread
  public LookSimilarActivity_ViewBinding(final LookSimilarActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", RoundedImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The description names the method, so a missing view fails with a message that points at
    // onClick.
    view = Utils.findRequiredView(source, R.id.layout_main_good, "method 'onClick'");
    view2131755343 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts only one detail screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookSimilarActivity target = this.target;
    // Makes unbind work only once: target is nulled just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.img = null;
    target.tvProductName = null;
    target.tvPrice = null;

    // Detaches the listener so the view no longer holds the activity through the captured target.
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
  }
}
