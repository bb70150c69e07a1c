/*
 * Connects the activity's views and clicks. The constructor looks up the four bound views in the
 * given root and routes clicks on the submit button and the company row to onViewClicked through
 * debouncing listeners; unbind undoes all of this.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EditReturnGoodLogisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws instead of clearing twice.
   */
  private EditReturnGoodLogisticsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the company row.
   */
  private View layoutLogisticsView;

  private View btnSubmitView;

  @UiThread
  public EditReturnGoodLogisticsActivity_ViewBinding(final EditReturnGoodLogisticsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
    target.etLogisticsNum = Utils.findRequiredViewAsType(source, R.id.et_logistics_num, "field 'etLogisticsNum'", AppCompatEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    // The submit button is both a bound field and a click source, so one lookup serves both
    // purposes.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The company row has no field on the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_logistics, "method 'onViewClicked'");
    layoutLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditReturnGoodLogisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails fast on the check above.
    this.target = null;

    target.tvLogisticsCompany = null;
    target.etLogisticsNum = null;
    target.etPhone = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    layoutLogisticsView.setOnClickListener(null);
    layoutLogisticsView = null;
  }
}
