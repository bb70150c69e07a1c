/*
 * Connects ManufactorHomeActivity to its inflated layout. The constructor looks up each layout ID
 * under source and stores the views in the activity's fields. It attaches listeners that forward
 * clicks to target.onViewClicked and the switch's state changes to target.onCheckedChanged. Views
 * that carry a listener are also kept in this object's own fields, and unbind relies on them.
 * unbind runs once, after binding: it clears every field it set, detaches each listener and marks
 * the binding cleared, so a second call throws.
 */
package com.welrivex.shop.ui.manufactor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.MyMediaController;

/**
 * Created by ButterKnife.bind(this) in onCreate, on the window's views: the @BindView fields, the
 * @OnClick views of onViewClicked and the shortcut switch of onCheckedChanged.
 */
public class ManufactorHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the mark that bindings were
   * already cleared.
   */
  private ManufactorHomeActivity target;

  /**
   * Views that got a listener are kept here so unbind can detach it; three of them (play
   * thumbnail, manufacturer info layout, contact layout) have no field on the activity, so these
   * fields are this object's only reference to them.
   */
  private View viewIbPlayThumbnail;

  private View viewImgManufactorLogo;

  private View viewTvManufactorName;

  private View viewLayoutManufactorInfo;

  private View viewSwitchShortcut;

  private View viewLayoutAttention;

  private View viewTvComprehensive;

  private View viewTvSalesVolume;

  private View viewTvNewProduct;

  private View viewLayoutPrice;

  private View viewIbChangeListStyle;

  private View viewLayoutContactCustomer;

  /**
   * Touches views, so it must run on the main thread. Every lookup is required: a missing ID or a
   * view of the wrong class stops binding with an exception naming the field or method in the
   * quoted description, so the layout and the activity must change together.
   */
  @UiThread
  public ManufactorHomeActivity_ViewBinding(final ManufactorHomeActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener as well as, or instead of, a
    // field.
    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.imgDefaultBg = Utils.findRequiredViewAsType(source, R.id.img_default_bg, "field 'imgDefaultBg'", ImageView.class);
    target.layout_thumbnail = Utils.findRequiredViewAsType(source, R.id.layout_thumbnail, "field 'layout_thumbnail'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.img_video_thumbnail, "field 'imgVideoThumbnail'", ImageView.class);
    target.myMediaController = Utils.findRequiredViewAsType(source, R.id.myMediaController, "field 'myMediaController'", MyMediaController.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // Listener only: clicks on the play thumbnail reach onViewClicked, but the activity keeps no
    // field for this button.
    view = Utils.findRequiredView(source, R.id.ib_play_thumbnail, "method 'onViewClicked'");
    viewIbPlayThumbnail = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs, so a quick double
    // tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click listener in this constructor calls the same onViewClicked, so the activity
        // can tell the views apart only through v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_manufactor_logo, "field 'imgManufactorLogo' and method 'onViewClicked'");
    // castView checks the view found above against ImageView and fails the same way as a missing
    // view on a mismatch; the same view object then gets the listener.
    target.imgManufactorLogo = Utils.castView(view, R.id.img_manufactor_logo, "field 'imgManufactorLogo'", ImageView.class);
    viewImgManufactorLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout ID is spelled tv_manufacturer_name while the field is tvManufactorName; renaming
    // either side means editing this lookup too.
    view = Utils.findRequiredView(source, R.id.tv_manufacturer_name, "field 'tvManufactorName' and method 'onViewClicked'");
    target.tvManufactorName = Utils.castView(view, R.id.tv_manufacturer_name, "field 'tvManufactorName'", TextView.class);
    viewTvManufactorName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the play thumbnail, this layout only forwards clicks and has no field.
    view = Utils.findRequiredView(source, R.id.layout_manufactor_info, "method 'onViewClicked'");
    viewLayoutManufactorInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutDiamondsContainer = Utils.findRequiredViewAsType(source, R.id.layout_diamonds_container, "field 'layoutDiamondsContainer'", LinearLayout.class);
    // The shortcut switch is the one view here that gets a checked-change listener instead of a
    // click listener.
    view = Utils.findRequiredView(source, R.id.switch_shortcut, "field 'switchShortcut' and method 'onCheckedChanged'");
    target.switchShortcut = Utils.castView(view, R.id.switch_shortcut, "field 'switchShortcut'", Switch.class);
    // Kept as a plain View; the cast to CompoundButton below, and again in unbind, relies on
    // Switch being a CompoundButton.
    viewSwitchShortcut = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p0 is the switch itself and p1 its new checked state; CompoundButton reports changes
        // from setChecked calls as well as from taps, so the activity also hears its own updates.
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.imgAttention = Utils.findRequiredViewAsType(source, R.id.img_attention, "field 'imgAttention'", ImageView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    // The attention layout is both stored and clickable; the icon and text bound just above are
    // fields only and get no listener here.
    view = Utils.findRequiredView(source, R.id.layout_attention, "field 'layoutAttention' and method 'onViewClicked'");
    target.layoutAttention = Utils.castView(view, R.id.layout_attention, "field 'layoutAttention'", LinearLayout.class);
    viewLayoutAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottomOperation = Utils.findRequiredViewAsType(source, R.id.layout_bottom_operation, "field 'layoutBottomOperation'", LinearLayout.class);
    target.layoutManufactorHeader = Utils.findRequiredViewAsType(source, R.id.layout_manufactor_header, "field 'layoutManufactorHeader'", RelativeLayout.class);
    // This view and the sales volume, new product, price layout and list-style views bound after
    // it all share onViewClicked as well.
    view = Utils.findRequiredView(source, R.id.tv_comprehensive, "field 'tvComprehensive' and method 'onViewClicked'");
    target.tvComprehensive = Utils.castView(view, R.id.tv_comprehensive, "field 'tvComprehensive'", TextView.class);
    viewTvComprehensive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'tvSalesVolume' and method 'onViewClicked'");
    target.tvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
    viewTvSalesVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_product, "field 'tvNewProduct' and method 'onViewClicked'");
    target.tvNewProduct = Utils.castView(view, R.id.tv_new_product, "field 'tvNewProduct'", TextView.class);
    viewTvNewProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Price text and icon are fields only; clicks are taken by layout_price, bound next.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_price, "field 'layoutPrice' and method 'onViewClicked'");
    target.layoutPrice = Utils.castView(view, R.id.layout_price, "field 'layoutPrice'", RelativeLayout.class);
    viewLayoutPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_change_list_style, "field 'ibChangeListStyle' and method 'onViewClicked'");
    target.ibChangeListStyle = Utils.castView(view, R.id.ib_change_list_style, "field 'ibChangeListStyle'", ImageButton.class);
    viewIbChangeListStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recyclerView_products, "field 'recyclerViewProducts'", RecyclerView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    // Last listener-only view; with it, twelve views hold listeners that unbind must release.
    view = Utils.findRequiredView(source, R.id.layout_contact_customer, "method 'onViewClicked'");
    viewLayoutContactCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManufactorHomeActivity target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the binding counts as released, while the local copy is
    // still used below.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even while the activity
    // object lives on; any later use of these fields in the activity sees null.
    target.coordinatorLayout = null;
    target.appBar = null;
    target.collapsingToolbarLayout = null;
    target.imgDefaultBg = null;
    target.layout_thumbnail = null;
    target.videoView = null;
    target.layoutVideo = null;
    target.imgVideoThumbnail = null;
    target.myMediaController = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.imgManufactorLogo = null;
    target.tvManufactorName = null;
    target.layoutDiamondsContainer = null;
    target.switchShortcut = null;
    target.tvFansNum = null;
    target.imgAttention = null;
    target.tvAttention = null;
    target.layoutAttention = null;
    target.layoutBottomOperation = null;
    target.layoutManufactorHeader = null;
    target.tvComprehensive = null;
    target.tvSalesVolume = null;
    target.tvNewProduct = null;
    target.tvPrice = null;
    target.imgPrice = null;
    target.layoutPrice = null;
    target.ibChangeListStyle = null;
    target.recyclerViewProducts = null;
    target.layoutHeader = null;

    // Each anonymous listener holds target, so detaching it removes the view's path back to the
    // activity; the stored view is then nulled as well.
    viewIbPlayThumbnail.setOnClickListener(null);
    viewIbPlayThumbnail = null;
    viewImgManufactorLogo.setOnClickListener(null);
    viewImgManufactorLogo = null;
    viewTvManufactorName.setOnClickListener(null);
    viewTvManufactorName = null;
    viewLayoutManufactorInfo.setOnClickListener(null);
    viewLayoutManufactorInfo = null;
    ((CompoundButton) viewSwitchShortcut).setOnCheckedChangeListener(null);
    viewSwitchShortcut = null;
    viewLayoutAttention.setOnClickListener(null);
    viewLayoutAttention = null;
    viewTvComprehensive.setOnClickListener(null);
    viewTvComprehensive = null;
    viewTvSalesVolume.setOnClickListener(null);
    viewTvSalesVolume = null;
    viewTvNewProduct.setOnClickListener(null);
    viewTvNewProduct = null;
    viewLayoutPrice.setOnClickListener(null);
    viewLayoutPrice = null;
    viewIbChangeListStyle.setOnClickListener(null);
    viewIbChangeListStyle = null;
    viewLayoutContactCustomer.setOnClickListener(null);
    viewLayoutContactCustomer = null;
  }
}
