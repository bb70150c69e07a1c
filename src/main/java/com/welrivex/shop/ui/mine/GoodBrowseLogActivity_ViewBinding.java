/*
 * Binds GoodBrowseLogActivity's swipeToLoadRecyclerView field to the view with id
 * recyclerView_browseLog, failing if it is absent or of another type; unbind nulls that field and
 * works once, a second call throwing IllegalStateException because target is already cleared.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class GoodBrowseLogActivity_ViewBinding implements Unbinder {
  private GoodBrowseLogActivity target;

  @UiThread
  public GoodBrowseLogActivity_ViewBinding(GoodBrowseLogActivity target, View source) {
    this.target = target;

    target.swipeToLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_browseLog, "field 'swipeToLoadRecyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodBrowseLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadRecyclerView = null;
  }
}
