/*
 * Wires SelectPayOnlineTypeBottomSheet's onViewClicked to three views found by id in the source
 * view, and keeps each view so unbind can detach its listener. Every listener is a ButterKnife
 * DebouncingOnClickListener, which filters out rapid repeated taps before they reach the dialog.
 * Construction must happen on the UI thread, and unbind may run only once.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectPayOnlineTypeBottomSheet_ViewBinding implements Unbinder {
  private SelectPayOnlineTypeBottomSheet target;

  private View viewWeixinPay;

  private View viewZhifubaoPay;

  private View viewCancel;

  @UiThread
  public SelectPayOnlineTypeBottomSheet_ViewBinding(SelectPayOnlineTypeBottomSheet target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the bound method.
    view = Utils.findRequiredView(source, R.id.layout_weixin_pay, "method 'onViewClicked'");
    viewWeixinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zhifubao_pay, "method 'onViewClicked'");
    viewZhifubaoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener stops the views from calling the dialog after unbind, and nulling
    // the fields drops the view references.
    viewWeixinPay.setOnClickListener(null);
    viewWeixinPay = null;
    viewZhifubaoPay.setOnClickListener(null);
    viewZhifubaoPay = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
