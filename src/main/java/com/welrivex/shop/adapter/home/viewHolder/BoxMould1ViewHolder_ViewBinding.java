/*
 * Connects BoxMould1ViewHolder's annotated fields to views found in the item layout, and clears
 * them again on unbind. The nested recycler view must be present in the layout. The header image
 * and header layout are optional and left null when missing, which is why the holder checks them
 * for null before use.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AsymmetricRecyclerView;

public class BoxMould1ViewHolder_ViewBinding implements Unbinder {
  private BoxMould1ViewHolder target;

  @UiThread
  public BoxMould1ViewHolder_ViewBinding(BoxMould1ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing, while the two optional lookups below
    // return null instead.
    target.asymmetricRecyclerView = Utils.findRequiredViewAsType(source, R.id.as_recyclerView, "field 'asymmetricRecyclerView'", AsymmetricRecyclerView.class);
    target.imgBg = Utils.findOptionalViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.layoutHomeMouldHead = Utils.findOptionalViewAsType(source, R.id.layout_home_mould_head, "field 'layoutHomeMouldHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxMould1ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asymmetricRecyclerView = null;
    target.imgBg = null;
    target.layoutHomeMouldHead = null;
  }
}
