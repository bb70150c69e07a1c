/*
 * Connects a HomeNavViewHolder to its layout. The constructor resolves the RecyclerView by id into
 * recyclerViewNav, and unbind clears it.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

@SuppressWarnings("unchecked")
public class HomeNavViewHolder_ViewBinding implements Unbinder {
  private HomeNavViewHolder target;

  @UiThread
  public HomeNavViewHolder_ViewBinding(HomeNavViewHolder target, View source) {
    this.target = target;

    target.recyclerViewNav = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewNav'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNavViewHolder target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewNav = null;
  }
}
