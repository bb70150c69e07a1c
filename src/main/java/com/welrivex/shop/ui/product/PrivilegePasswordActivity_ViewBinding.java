/*
 * Binds PrivilegePasswordActivity's password field and use button, and routes debounced clicks on
 * the button to target.onViewClicked. unbind undoes all of it and throws if it is called a second
 * time.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class PrivilegePasswordActivity_ViewBinding implements Unbinder {
  private PrivilegePasswordActivity target;

  private View btnUseView;

  @UiThread
  public PrivilegePasswordActivity_ViewBinding(PrivilegePasswordActivity target, View source) {
    this.target = target;

    target.etPrivilege = Utils.findRequiredViewAsType(source, R.id.et_privilege, "field 'etPrivilege'", EditText.class);
    // Kept as a plain View so the same object can be cast into btnUse and also stored in
    // btnUseView for unbind.
    View view = Utils.findRequiredView(source, R.id.btn_use, "field 'btnUse' and method 'onViewClicked'");
    target.btnUse = Utils.castView(view, R.id.btn_use, "field 'btnUse'", AppCompatButton.class);
    btnUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The target method takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first makes any second unbind fail the check above instead of calling into a
    // null btnUseView.
    this.target = null;

    target.etPrivilege = null;
    target.btnUse = null;

    btnUseView.setOnClickListener(null);
    btnUseView = null;
  }
}
