/*
 * Connects a HomeBoxHeadViewHolder to its layout. The constructor finds the background image and
 * the header layout by id and assigns them. unbind sets both back to null. A lookup throws with
 * the field's name if its view is absent or of the wrong type.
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

@SuppressWarnings("unchecked")
public class HomeBoxHeadViewHolder_ViewBinding implements Unbinder {
  private HomeBoxHeadViewHolder target;

  @UiThread
  public HomeBoxHeadViewHolder_ViewBinding(HomeBoxHeadViewHolder target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.layoutHomeMouldHead = Utils.findRequiredViewAsType(source, R.id.layout_home_mould_head, "field 'layoutHomeMouldHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable while the binding drops it.
    HomeBoxHeadViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.layoutHomeMouldHead = null;
  }
}
