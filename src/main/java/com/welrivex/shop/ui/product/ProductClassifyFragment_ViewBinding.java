/*
 * Connects ProductClassifyFragment's two RecyclerView fields to views under the given root and
 * clears them again on unbind. Each lookup requires a view with that id and of RecyclerView type
 * and throws otherwise; unbind nulls both fields.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ProductClassifyFragment_ViewBinding implements Unbinder {
  private ProductClassifyFragment target;

  @UiThread
  public ProductClassifyFragment_ViewBinding(ProductClassifyFragment target, View source) {
    this.target = target;

    target.recyclerViewClassify1 = Utils.findRequiredViewAsType(source, R.id.recyclerView_category1, "field 'recyclerViewClassify1'", RecyclerView.class);
    target.recyclerViewClassify2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_category2, "field 'recyclerViewClassify2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductClassifyFragment target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewClassify1 = null;
    target.recyclerViewClassify2 = null;
  }
}
