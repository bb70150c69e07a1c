/*
 * Connects a BoxMouldVideoViewHoler to its layout. The constructor looks up the thumbnail, play
 * area, play button and title by id and stores them in the holder. unbind nulls the same four
 * fields. A missing or wrongly typed view makes the lookup throw with the field's name.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

@SuppressWarnings("unchecked")
public class BoxMouldVideoViewHoler_ViewBinding implements Unbinder {
  private BoxMouldVideoViewHoler target;

  @UiThread
  public BoxMouldVideoViewHoler_ViewBinding(BoxMouldVideoViewHoler target, View source) {
    this.target = target;

    target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.img_video_thumbnail, "field 'imgVideoThumbnail'", ImageView.class);
    target.layoutVideoPlayArea = Utils.findRequiredViewAsType(source, R.id.layout_video_play_area, "field 'layoutVideoPlayArea'", FrameLayout.class);
    target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    BoxMouldVideoViewHoler target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideoThumbnail = null;
    target.layoutVideoPlayArea = null;
    target.ibPlay = null;
    target.tvVideoTitle = null;
  }
}
