/*
 * Connects GoodScreenView to its inflated layout. The constructor looks up each view field by id
 * in the source view and stores it on the target. It also routes clicks on reset, confirm and the
 * three price-section layouts to the target's onViewClicked. The views that received listeners are
 * kept so that unbind can remove those listeners after clearing the target's fields, and unbind
 * may run only once.
 */
package com.welrivex.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.EmptyViewRecyclerView;
import com.dorsarex.baseui.widget.LoadingView;
import com.welrivex.shop.R;

public class GoodScreenView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private GoodScreenView target;

  private View viewBtnReset;

  private View viewBtnSure;

  private View viewPriceSelection1;

  private View viewPriceSelection2;

  private View viewPriceSelection3;

  @UiThread
  public GoodScreenView_ViewBinding(final GoodScreenView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type, so a layout lacking any of these views fails at bind time.
    target.tvPriceSection1 = Utils.findRequiredViewAsType(source, R.id.tv_price_section_1, "field 'tvPriceSection1'", TextView.class);
    target.tvSelectPercentage1 = Utils.findRequiredViewAsType(source, R.id.tv_select_percentage_1, "field 'tvSelectPercentage1'", TextView.class);
    target.tvPriceSection2 = Utils.findRequiredViewAsType(source, R.id.tv_price_section_2, "field 'tvPriceSection2'", TextView.class);
    target.tvSelectPercentage2 = Utils.findRequiredViewAsType(source, R.id.tv_select_percentage_2, "field 'tvSelectPercentage2'", TextView.class);
    target.tvPriceSection3 = Utils.findRequiredViewAsType(source, R.id.tv_price_section_3, "field 'tvPriceSection3'", TextView.class);
    target.tvSelectPercentage3 = Utils.findRequiredViewAsType(source, R.id.tv_select_percentage_3, "field 'tvSelectPercentage3'", TextView.class);
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilter'", EmptyViewRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // Reset is both a bound field and a click source, so the view is found once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", AppCompatButton.class);
    viewBtnReset = view;
    // DebouncingOnClickListener ignores clicks until a message it posts to the main thread
    // re-enables clicking, and that flag is shared by every such listener, so rapid repeat taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", AppCompatButton.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etMinimumPrice = Utils.findRequiredViewAsType(source, R.id.et_minimum_price, "field 'etMinimumPrice'", EditText.class);
    target.etHighestPrice = Utils.findRequiredViewAsType(source, R.id.et_highest_price, "field 'etHighestPrice'", EditText.class);
    // The price-section layouts have no field, only the click, and onViewClicked's switch sends
    // them to its default case.
    view = Utils.findRequiredView(source, R.id.layout_price_seletion_1, "method 'onViewClicked'");
    viewPriceSelection1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_price_seletion_2, "method 'onViewClicked'");
    viewPriceSelection2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_price_seletion_3, "method 'onViewClicked'");
    viewPriceSelection3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws on a second call; otherwise it nulls every bound field on the target and removes the
   * five click listeners, which held the only reference these views had to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodScreenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPriceSection1 = null;
    target.tvSelectPercentage1 = null;
    target.tvPriceSection2 = null;
    target.tvSelectPercentage2 = null;
    target.tvPriceSection3 = null;
    target.tvSelectPercentage3 = null;
    target.recyclerViewFilter = null;
    target.loadingView = null;
    target.btnReset = null;
    target.btnSure = null;
    target.etMinimumPrice = null;
    target.etHighestPrice = null;

    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewPriceSelection1.setOnClickListener(null);
    viewPriceSelection1 = null;
    viewPriceSelection2.setOnClickListener(null);
    viewPriceSelection2 = null;
    viewPriceSelection3.setOnClickListener(null);
    viewPriceSelection3 = null;
  }
}
