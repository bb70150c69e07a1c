/*
 * Connects the layout's views to ProductListActivity's fields and sends clicks on eight of them to
 * its onClicked method. The constructor looks each view up by id in the given root, fails if a
 * required view is missing or has the wrong type, and assigns it to the activity field. For the
 * clickable ids it also keeps the view so its listener can be removed later. unbind undoes all of
 * this and may run only once.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.GoodScreenView;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;

public class ProductListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ProductListActivity target;

  /**
   * These eight view references are kept only so unbind can remove their click listeners.
   */
  private View ibBackView;
  private View layoutSearchView;
  private View changeStyleView;
  private View comprehensiveView;
  private View layoutPriceView;
  private View screenView;
  private View salesVolumeView;
  private View manufactorView;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap does not, for example, start SearchActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_change_list_style, "field 'ibChangeListStyle' and method 'onClicked'");
    target.ibChangeListStyle = Utils.castView(view, R.id.ib_change_list_style, "field 'ibChangeListStyle'", ImageButton.class);
    changeStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comprehensive, "field 'tvComprehensive' and method 'onClicked'");
    target.tvComprehensive = Utils.castView(view, R.id.tv_comprehensive, "field 'tvComprehensive'", TextView.class);
    comprehensiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // imgPrice is bound without a listener, like recyclerView, tvPrice and the last four views, so
    // taps on them reach no handler here.
    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_price, "field 'layoutPrice' and method 'onClicked'");
    target.layoutPrice = Utils.castView(view, R.id.layout_price, "field 'layoutPrice'", RelativeLayout.class);
    layoutPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onClicked'");
    target.tvScreen = Utils.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadLoadRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'tvSalesVolume' and method 'onClicked'");
    target.tvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
    salesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manufactor, "field 'tvManufactor' and method 'onClicked'");
    target.tvManufactor = Utils.castView(view, R.id.tv_manufactor, "field 'tvManufactor'", TextView.class);
    manufactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.goodScreenView = Utils.findRequiredViewAsType(source, R.id.goodScreenView, "field 'goodScreenView'", GoodScreenView.class);
    // The field tvSearch is bound from R.id.adv.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.adv, "field 'tvSearch'", TextView.class);
    target.layoutManufactor = Utils.findRequiredViewAsType(source, R.id.layout_manufactor, "field 'layoutManufactor'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.ibBack = null;
    target.layoutSearch = null;
    target.ibChangeListStyle = null;
    target.tvComprehensive = null;
    target.imgPrice = null;
    target.layoutPrice = null;
    target.tvScreen = null;
    target.recyclerView = null;
    target.tvSalesVolume = null;
    target.tvPrice = null;
    target.tvManufactor = null;
    target.drawerLayout = null;
    target.goodScreenView = null;
    target.tvSearch = null;
    target.layoutManufactor = null;

    // Removing the listeners drops the references the views hold to the activity through the
    // listener objects.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    changeStyleView.setOnClickListener(null);
    changeStyleView = null;
    comprehensiveView.setOnClickListener(null);
    comprehensiveView = null;
    layoutPriceView.setOnClickListener(null);
    layoutPriceView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    manufactorView.setOnClickListener(null);
    manufactorView = null;
  }
}
