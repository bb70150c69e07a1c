/*
 * Connects BoxMould2ViewHolder's fields to views in its layout and clears them on unbind. The
 * horizontal recycler view is required. The header image and header layout are optional and become
 * null when their ids are absent.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class BoxMould2ViewHolder_ViewBinding implements Unbinder {
  private BoxMould2ViewHolder target;

  @UiThread
  public BoxMould2ViewHolder_ViewBinding(BoxMould2ViewHolder target, View source) {
    this.target = target;

    // A missing recyclerView_type2 view makes binding fail at once, rather than leaving a null
    // field for bindData to hit.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_type2, "field 'recyclerView'", RecyclerView.class);
    target.imgBg = Utils.findOptionalViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.layoutHomeMouldHead = Utils.findOptionalViewAsType(source, R.id.layout_home_mould_head, "field 'layoutHomeMouldHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxMould2ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgBg = null;
    target.layoutHomeMouldHead = null;
  }
}
