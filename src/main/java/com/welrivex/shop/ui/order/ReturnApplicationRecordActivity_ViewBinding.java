/*
 * Assigns the activity's SwipeToLoadRecyclerView from the given root and clears it on unbind. A
 * missing id fails in the constructor, and unbinding twice throws because target is set to null on
 * the first call.
 */
package com.welrivex.shop.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ReturnApplicationRecordActivity_ViewBinding implements Unbinder {
  private ReturnApplicationRecordActivity target;

  @UiThread
  public ReturnApplicationRecordActivity_ViewBinding(ReturnApplicationRecordActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnApplicationRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
