/*
 * Connects a BoxMould5ViewHolder to its layout. The constructor resolves seven views by id: the
 * header, its icon, title, "more" text and arrow, the ViewPager and the indicator. It assigns each
 * one to the holder field of the same name. unbind sets those fields back to null. Each lookup
 * throws with the named field if the id is absent or the view has the wrong type.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.welrivex.shop.R;

@SuppressWarnings("unchecked")
public class BoxMould5ViewHolder_ViewBinding implements Unbinder {
  private BoxMould5ViewHolder target;

  @UiThread
  public BoxMould5ViewHolder_ViewBinding(BoxMould5ViewHolder target, View source) {
    this.target = target;

    target.layoutHomeMouldHead = Utils.findRequiredViewAsType(source, R.id.layout_home_mould_head, "field 'layoutHomeMouldHead'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.imgRightArrow = Utils.findRequiredViewAsType(source, R.id.img_right_arrow, "field 'imgRightArrow'", ImageView.class);
    target.viewPagerItemBanner = Utils.findRequiredViewAsType(source, R.id.viewPager_item_banner, "field 'viewPagerItemBanner'", ViewPager.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", FixedIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is held in a local so the fields can be cleared after the binding lets go of the
    // holder.
    BoxMould5ViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise pass silently on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHomeMouldHead = null;
    target.imgIcon = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.imgRightArrow = null;
    target.viewPagerItemBanner = null;
    target.bannerIndicator = null;
  }
}
