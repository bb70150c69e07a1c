/*
 * Connects a HomeBannerViewHolder to its layout. The constructor finds the banner root, the
 * ViewPager and the indicator by id and assigns them. unbind nulls all three. Each lookup throws
 * with the named field if the view is missing or of another type.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.welrivex.shop.R;

@SuppressWarnings("unchecked")
public class HomeBannerViewHolder_ViewBinding implements Unbinder {
  private HomeBannerViewHolder target;

  @UiThread
  public HomeBannerViewHolder_ViewBinding(HomeBannerViewHolder target, View source) {
    this.target = target;

    target.layoutBannerRoot = Utils.findRequiredViewAsType(source, R.id.layout_banner_root, "field 'layoutBannerRoot'", RelativeLayout.class);
    target.viewPagerHomeBanner = Utils.findRequiredViewAsType(source, R.id.viewPager_home_banner, "field 'viewPagerHomeBanner'", ViewPager.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", FixedIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local before this.target is cleared.
    HomeBannerViewHolder target = this.target;
    // Unbinding twice is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBannerRoot = null;
    target.viewPagerHomeBanner = null;
    target.bannerIndicator = null;
  }
}
