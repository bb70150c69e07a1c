/*
 * Connects the fragment's recyclerView field to the view with id recyclerView during binding, and
 * clears it on unbind.
 */
package com.welrivex.shop.ui.manufactor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ManufacturerListFragment_ViewBinding implements Unbinder {
  private ManufacturerListFragment target;

  @UiThread
  public ManufacturerListFragment_ViewBinding(ManufacturerListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManufacturerListFragment target = this.target;
    // Unbinding twice throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
