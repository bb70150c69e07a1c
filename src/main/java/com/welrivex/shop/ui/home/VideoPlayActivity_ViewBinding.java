/*
 * Binds the views under a given root to VideoPlayActivity's fields when constructed, and clears
 * those fields again in unbind. The constructor looks up seven views by id. Each lookup fails with
 * an exception if the id is missing under source or the view is of another type. unbind can
 * succeed only once per binding.
 */
package com.welrivex.shop.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.videomanage.controller.NewMediaController;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

/**
 * Binds VideoPlayActivity's player, controller, thumbnail, container and close button, and undoes
 * this in unbind.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this id cannot be found.
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayerView'", VideoPlayerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.myMediaController = Utils.findRequiredViewAsType(source, R.id.myMediaController, "field 'myMediaController'", NewMediaController.class);
    target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.img_video_thumbnail, "field 'imgVideoThumbnail'", ImageView.class);
    target.layoutVideoContainer = Utils.findRequiredViewAsType(source, R.id.layout_video_container, "field 'layoutVideoContainer'", RelativeLayout.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.imgVideoPlayerBg = Utils.findRequiredViewAsType(source, R.id.img_video_player_bg, "field 'imgVideoPlayerBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity holds no references to these views, so it must not use them after
    // unbinding.
    target.videoPlayerView = null;
    target.rootView = null;
    target.myMediaController = null;
    target.imgVideoThumbnail = null;
    target.layoutVideoContainer = null;
    target.ibClose = null;
    target.imgVideoPlayerBg = null;
  }
}
