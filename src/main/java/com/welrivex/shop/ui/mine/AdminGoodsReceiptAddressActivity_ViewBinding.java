/*
 * Connects the activity's recyclerView field to the view with that id when constructed, failing if
 * the view is missing or of another type, and sets the field back to null on unbind.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class AdminGoodsReceiptAddressActivity_ViewBinding implements Unbinder {
  private AdminGoodsReceiptAddressActivity target;

  @UiThread
  public AdminGoodsReceiptAddressActivity_ViewBinding(AdminGoodsReceiptAddressActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminGoodsReceiptAddressActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
