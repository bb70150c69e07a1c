/*
 * Connects ShareBottomSheet's recyclerViewShare field and routes the cancel button's clicks to
 * onViewClicked(), which dismisses the sheet. unbind nulls the field and removes the listener, and
 * throws on a second call.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ShareBottomSheet_ViewBinding implements Unbinder {
  private ShareBottomSheet target;

  private View cancelView;

  @UiThread
  public ShareBottomSheet_ViewBinding(final ShareBottomSheet target, View source) {
    this.target = target;

    View view;
    target.recyclerViewShare = Utils.findRequiredViewAsType(source, R.id.recyclerView_share, "field 'recyclerViewShare'", RecyclerView.class);
    // Cancel has no field; only its view is kept, in cancelView, so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBottomSheet target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewShare = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
