/*
 * Binds the recyclerView field of a ProductDetailSeeSimilarityFragment from its layout and
 * releases it in unbind. The constructor throws if the id is missing or the view is not a
 * SwipeToLoadRecyclerView. unbind nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ProductDetailSeeSimilarityFragment_ViewBinding implements Unbinder {
  private ProductDetailSeeSimilarityFragment target;

  @UiThread
  public ProductDetailSeeSimilarityFragment_ViewBinding(ProductDetailSeeSimilarityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailSeeSimilarityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
