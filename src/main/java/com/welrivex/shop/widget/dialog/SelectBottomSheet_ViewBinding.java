/*
 * Connects SelectBottomSheet's recyclerView and btnCancel fields to the views with those ids
 * inside the source view, and clears them again on unbind. Utils.findRequiredViewAsType fails if a
 * view is missing or of the wrong type. unbind may run only once, because it nulls target and
 * throws on a second call.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectBottomSheet_ViewBinding implements Unbinder {
  private SelectBottomSheet target;

  @UiThread
  public SelectBottomSheet_ViewBinding(SelectBottomSheet target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBottomSheet target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnCancel = null;
  }
}
