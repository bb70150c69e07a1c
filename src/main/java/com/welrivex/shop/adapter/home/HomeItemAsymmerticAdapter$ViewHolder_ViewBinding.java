/*
 * Looks up the three views of a HomeItemAsymmerticAdapter.ViewHolder by id and assigns them to its
 * fields, and unbind clears those fields again. ButterKnife.bind in the holder's constructor
 * resolves to this class.
 */
package com.welrivex.shop.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class HomeItemAsymmerticAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeItemAsymmerticAdapter.ViewHolder target;

  @UiThread
  public HomeItemAsymmerticAdapter$ViewHolder_ViewBinding(HomeItemAsymmerticAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has the wrong type. So both item layouts used by the adapter must contain all three views.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imgTopNum = Utils.findRequiredViewAsType(source, R.id.img_top_num, "field 'imgTopNum'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItemAsymmerticAdapter.ViewHolder target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.cardView = null;
    target.imgTopNum = null;
  }
}
