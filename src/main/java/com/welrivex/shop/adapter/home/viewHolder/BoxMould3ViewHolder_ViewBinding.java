/*
 * Connects BoxMould3ViewHolder's fields to views in its layout and clears them on unbind. The
 * goods grid is required. The header image and header layout are optional and stay null when the
 * layout lacks them.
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

public class BoxMould3ViewHolder_ViewBinding implements Unbinder {
  private BoxMould3ViewHolder target;

  @UiThread
  public BoxMould3ViewHolder_ViewBinding(BoxMould3ViewHolder target, View source) {
    this.target = target;

    // If recyclerView_type3 is missing, this lookup throws during binding rather than leaving the
    // field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_type3, "field 'recyclerView'", RecyclerView.class);
    target.imgBg = Utils.findOptionalViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.layoutHomeMouldHead = Utils.findOptionalViewAsType(source, R.id.layout_home_mould_head, "field 'layoutHomeMouldHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxMould3ViewHolder target = this.target;
    // Unbinding twice throws, because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgBg = null;
    target.layoutHomeMouldHead = null;
  }
}
