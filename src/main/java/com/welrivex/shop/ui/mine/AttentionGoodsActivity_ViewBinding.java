/*
 * Attaches and clears the activity's recyclerView field. The constructor finds the view by id and
 * fails if it is missing or has the wrong type. unbind nulls the field and throws if it is called
 * a second time.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class AttentionGoodsActivity_ViewBinding implements Unbinder {
  private AttentionGoodsActivity target;

  @UiThread
  public AttentionGoodsActivity_ViewBinding(AttentionGoodsActivity target, View source) {
    this.target = target;

    // Requires a SwipeToLoadRecyclerView with this id in the source view, and fails otherwise.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionGoodsActivity target = this.target;
    // A second unbind is rejected because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
