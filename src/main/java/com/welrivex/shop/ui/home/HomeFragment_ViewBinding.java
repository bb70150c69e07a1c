/*
 * Fills ten view fields of the home fragment from the given root view on construction. It also
 * sets a click listener on the scan button that forwards to the fragment's onClick. unbind nulls
 * every one of those fields, removes that listener, and may be called only once. Each lookup
 * throws an exception naming the field when its view is missing from the layout.
 */
package com.welrivex.shop.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.AppNotifyView;
import com.welrivex.shop.widget.HomeAdvView;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;
import com.welrivex.shop.widget.videomanage.controller.NewMediaController;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can still detach the click listener after the ibScan field is nulled.
   */
  private View ibScanView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'recyclerView'", SwipeToLoadLoadRecyclerView.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", SwipeRefreshHeaderLayout.class);
    target.viewAdv = Utils.findRequiredViewAsType(source, R.id.view_adv, "field 'viewAdv'", HomeAdvView.class);
    target.layoutAppBarParent = Utils.findRequiredView(source, R.id.layout_appbar_parent, "field 'layoutAppBarParent'");
    // The scan button is looked up once and then cast, so the field and the click listener refer
    // to the same view. The description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ib_scan, "field 'ibScan' and method 'onClick'");
    target.ibScan = Utils.castView(view, R.id.ib_scan, "field 'ibScan'", ImageButton.class);
    ibScanView = view;
    // Taps in quick succession are collapsed into a single call of the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appNotifyView = Utils.findRequiredViewAsType(source, R.id.appNotifyView_home, "field 'appNotifyView'", AppNotifyView.class);
    target.layoutVideoContainer = Utils.findRequiredViewAsType(source, R.id.layout_video_container, "field 'layoutVideoContainer'", RelativeLayout.class);
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayerView'", VideoPlayerView.class);
    target.myMediaController = Utils.findRequiredViewAsType(source, R.id.myMediaController, "field 'myMediaController'", NewMediaController.class);
    target.imgVideoPlayerBg = Utils.findRequiredViewAsType(source, R.id.img_video_player_bg, "field 'imgVideoPlayerBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshHeaderView = null;
    target.viewAdv = null;
    target.layoutAppBarParent = null;
    target.ibScan = null;
    target.appNotifyView = null;
    target.layoutVideoContainer = null;
    target.videoPlayerView = null;
    target.myMediaController = null;
    target.imgVideoPlayerBg = null;

    // Removing the listener drops its reference to the fragment, whose onClick it calls.
    ibScanView.setOnClickListener(null);
    ibScanView = null;
  }
}
