/*
 * Connects the refund form's views to ApplyRefundActivity. The constructor looks up each required
 * view in the given root, assigns the activity's typed fields, routes clicks on the reason label,
 * reason row and submit button to onViewClicked, and routes text changes in both contact fields to
 * onTextChanged. Each wired view and watcher is also kept here, so unbind can detach exactly what
 * was attached. unbind may run only once.
 */
package com.welrivex.shop.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private ApplyRefundActivity target;

  private View refundReasonView;
  private View contactView;
  private TextWatcher contactWatcher;
  private View contactWayView;
  private TextWatcher contactWayWatcher;
  private View applyButtonView;
  private View refundReasonLayoutView;

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the description string if the id is missing from the layout, so renaming a layout
    // id breaks binding here.
    view = Utils.findRequiredView(source, R.id.tv_refund_reason, "field 'tvRefundReason' and method 'onViewClicked'");
    target.tvRefundReason = Utils.castView(view, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    refundReasonView = view;
    // The debouncing listener suppresses a rapid repeat click before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_contact, "field 'etContact' and method 'onTextChanged'");
    target.etContact = Utils.castView(view, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
    contactView = view;
    // Only onTextChanged is forwarded, and both contact fields call the same activity method,
    // which re-validates the whole form.
    contactWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contactWatcher);
    view = Utils.findRequiredView(source, R.id.et_contact_way, "field 'etContactWay' and method 'onTextChanged'");
    target.etContactWay = Utils.castView(view, R.id.et_contact_way, "field 'etContactWay'", AppCompatEditText.class);
    contactWayView = view;
    contactWayWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contactWayWatcher);
    view = Utils.findRequiredView(source, R.id.btn_apply_refund, "field 'btnApplyRefund' and method 'onViewClicked'");
    target.btnApplyRefund = Utils.castView(view, R.id.btn_apply_refund, "field 'btnApplyRefund'", AppCompatButton.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The reason row has no field on the activity and is only a click target; onViewClicked tells
    // it apart by its id.
    view = Utils.findRequiredView(source, R.id.layout_refund_reason, "method 'onViewClicked'");
    refundReasonLayoutView = view;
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
    ApplyRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind call throws rather than touching
    // views twice.
    this.target = null;

    target.tvRefundReason = null;
    target.etContact = null;
    target.etContactWay = null;
    target.btnApplyRefund = null;

    // Listeners and watchers are removed from the kept views so those views no longer call back
    // into the activity.
    refundReasonView.setOnClickListener(null);
    refundReasonView = null;
    ((TextView) contactView).removeTextChangedListener(contactWatcher);
    contactWatcher = null;
    contactView = null;
    ((TextView) contactWayView).removeTextChangedListener(contactWayWatcher);
    contactWayWatcher = null;
    contactWayView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    refundReasonLayoutView.setOnClickListener(null);
    refundReasonLayoutView = null;
  }
}
