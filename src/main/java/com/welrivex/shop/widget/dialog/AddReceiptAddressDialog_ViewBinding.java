/*
 * Wires AddReceiptAddressDialog's annotated fields and click handler to the views in a given root.
 * The constructor looks up each required view by id, which throws if one is missing. It then
 * attaches debouncing click listeners to the region row and the save and close controls, each
 * calling onViewClicked. unbind reverses this by nulling the target's fields and removing the
 * listeners, and may be called only once.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class AddReceiptAddressDialog_ViewBinding implements Unbinder {
  private AddReceiptAddressDialog target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View closeButtonView;

  private View selectAddressView;

  private View saveButtonView;

  @UiThread
  public AddReceiptAddressDialog_ViewBinding(AddReceiptAddressDialog target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_select_address, "method 'onViewClicked'");
    selectAddressView = view;
    // The debouncing listener ignores further clicks until a reset is posted to the main thread,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReceiptAddressDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.tvAddress = null;
    target.etAddressDetail = null;
    target.etPhoneNum = null;
    target.layoutProgress = null;

    // Removing each listener drops the view's reference back to the dialog through the anonymous
    // listener.
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
