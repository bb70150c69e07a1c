/*
 * Connects the pay-success header views to the activity: it finds two text views and three buttons
 * in the given source view and stores them in the activity's fields. Each button's click goes to
 * onViewClicked through DebouncingOnClickListener, which drops rapid repeated clicks. unbind
 * undoes this once, clearing every field and listener; a second call throws.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class OrderPaySuccessActivity_ViewBinding implements Unbinder {
  private OrderPaySuccessActivity target;

  /**
   * Each button is kept here so unbind can remove its click listener.
   */
  private View view2131755450;

  private View view2131755451;

  private View view2131755452;

  @UiThread
  public OrderPaySuccessActivity_ViewBinding(final OrderPaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the ID is missing from source or the view has the wrong
    // type.
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_see_order, "field 'btnSeeOrder' and method 'onViewClicked'");
    target.btnSeeOrder = Utils.castView(view, R.id.btn_see_order, "field 'btnSeeOrder'", AppCompatButton.class);
    view2131755450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shopping_continue, "field 'btnShoppingContinue' and method 'onViewClicked'");
    target.btnShoppingContinue = Utils.castView(view, R.id.btn_shopping_continue, "field 'btnShoppingContinue'", AppCompatButton.class);
    view2131755451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_prize, "field 'btnSharePrize' and method 'onViewClicked'");
    target.btnSharePrize = Utils.castView(view, R.id.btn_share_prize, "field 'btnSharePrize'", AppCompatButton.class);
    view2131755452 = view;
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
    OrderPaySuccessActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayType = null;
    target.tvOrderMoney = null;
    target.btnSeeOrder = null;
    target.btnShoppingContinue = null;
    target.btnSharePrize = null;

    // Clearing the listeners drops their references to the activity so it can be collected.
    view2131755450.setOnClickListener(null);
    view2131755450 = null;
    view2131755451.setOnClickListener(null);
    view2131755451 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
  }
}
