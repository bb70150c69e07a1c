/*
 * Connects the fragment's recyclerView field to the view with id recyclerView when the layout is
 * bound, and clears that field again on unbind.
 */
package com.welrivex.shop.ui.manufactor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ManufactorListFragment_ViewBinding implements Unbinder {
  private ManufactorListFragment target;

  @UiThread
  public ManufactorListFragment_ViewBinding(ManufactorListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManufactorListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
