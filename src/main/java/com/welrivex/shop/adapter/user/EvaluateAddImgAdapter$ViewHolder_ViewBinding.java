/*
 * Binds the image view and delete-icon view of an EvaluateAddImgAdapter row into its holder's
 * fields, and sets them back to null on unbind.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EvaluateAddImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluateAddImgAdapter.ViewHolder target;

  @UiThread
  public EvaluateAddImgAdapter$ViewHolder_ViewBinding(EvaluateAddImgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout. The error names the
    // field given in the string.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateAddImgAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.imgDelete = null;
  }
}
