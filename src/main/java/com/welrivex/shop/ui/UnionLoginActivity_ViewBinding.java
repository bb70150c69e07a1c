/*
 * Attaches UnionLoginActivity to its layout. The constructor stores the avatar image and both
 * buttons in the activity's fields and sends button clicks to onViewClicked through debouncing
 * listeners. unbind clears those fields, detaches the listeners and throws if called a second
 * time.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class UnionLoginActivity_ViewBinding implements Unbinder {
  private UnionLoginActivity target;

  private View viewBtnUnionNow;

  private View viewBtnRegisterLogin;

  @UiThread
  public UnionLoginActivity_ViewBinding(final UnionLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing from the layout.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_union_now, "field 'btnUnionNow' and method 'onViewClicked'");
    // castView checks that the found view is an AppCompatButton before storing it, so a layout
    // mismatch fails here rather than at first use.
    target.btnUnionNow = Utils.castView(view, R.id.btn_union_now, "field 'btnUnionNow'", AppCompatButton.class);
    viewBtnUnionNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_login, "field 'btnRegisterLogin' and method 'onViewClicked'");
    target.btnRegisterLogin = Utils.castView(view, R.id.btn_register_login, "field 'btnRegisterLogin'", AppCompatButton.class);
    viewBtnRegisterLogin = view;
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
    UnionLoginActivity target = this.target;
    // Clearing target first makes any repeated unbind hit this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.btnUnionNow = null;
    target.btnRegisterLogin = null;

    // Listeners are detached so the buttons keep no references to the activity.
    viewBtnUnionNow.setOnClickListener(null);
    viewBtnUnionNow = null;
    viewBtnRegisterLogin.setOnClickListener(null);
    viewBtnRegisterLogin = null;
  }
}
