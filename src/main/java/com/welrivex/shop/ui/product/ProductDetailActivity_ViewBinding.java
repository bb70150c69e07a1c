/*
 * Connects ProductDetailActivity's fields to the views of its layout and sends clicks from seven
 * views to its onClick. The constructor looks up each required view by id, casts it to the field's
 * type, and attaches a debouncing click listener that forwards to target.onClick. Views that only
 * take clicks keep just a private reference here. unbind clears the target's view fields and
 * detaches every listener, and may succeed only once.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.AppNotifyView;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * Private references to the clicked views, kept only so unbind can remove their listeners;
   * ib_back and layout_shopping_cart have no field in the activity.
   */
  private View viewIbMsg;

  private View viewImgShare;

  private View viewBtnAddShoppingCart;

  private View viewBtnBuyNow;

  private View viewLayoutCustomerService;

  private View viewIbBack;

  private View viewLayoutShoppingCart;

  /**
   * Each required lookup throws, naming the field or method in the message, when the id is missing
   * or the view has the wrong type.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.scrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'scrollIndicatorView'", ScrollIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.ib_msg, "field 'ibMsg' and method 'onClick'");
    target.ibMsg = Utils.castView(view, R.id.ib_msg, "field 'ibMsg'", ImageButton.class);
    viewIbMsg = view;
    // Further clicks are ignored until a reset posted to the main thread runs, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgNewMessageRedPoint = Utils.findRequiredViewAsType(source, R.id.img_new_message_red_point, "field 'imgNewMessageRedPoint'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.layoutBottomOperation = Utils.findRequiredView(source, R.id.layout_bottom_operation, "field 'layoutBottomOperation'");
    view = Utils.findRequiredView(source, R.id.btn_add_shopping_cart, "field 'btnAddShoppingCart' and method 'onClick'");
    target.btnAddShoppingCart = Utils.castView(view, R.id.btn_add_shopping_cart, "field 'btnAddShoppingCart'", AppCompatButton.class);
    viewBtnAddShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow' and method 'onClick'");
    target.btnBuyNow = Utils.castView(view, R.id.btn_buy_now, "field 'btnBuyNow'", AppCompatButton.class);
    viewBtnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.appNotifyView = Utils.findRequiredViewAsType(source, R.id.appNotifyView_home, "field 'appNotifyView'", AppNotifyView.class);
    view = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layoutCustomerService' and method 'onClick'");
    // layoutCustomerService is declared as a plain View, so no cast is needed.
    target.layoutCustomerService = view;
    viewLayoutCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and cart only take clicks, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shopping_cart, "method 'onClick'");
    viewLayoutShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    // target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the activity no longer holds its views after unbinding.
    target.scrollIndicatorView = null;
    target.ibMsg = null;
    target.imgShare = null;
    target.imgNewMessageRedPoint = null;
    target.viewPager = null;
    target.layoutBottomOperation = null;
    target.btnAddShoppingCart = null;
    target.btnBuyNow = null;
    target.appNotifyView = null;
    target.layoutCustomerService = null;

    // Each listener captures the activity, so removing them drops those references from the views.
    viewIbMsg.setOnClickListener(null);
    viewIbMsg = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewBtnAddShoppingCart.setOnClickListener(null);
    viewBtnAddShoppingCart = null;
    viewBtnBuyNow.setOnClickListener(null);
    viewBtnBuyNow = null;
    viewLayoutCustomerService.setOnClickListener(null);
    viewLayoutCustomerService = null;
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewLayoutShoppingCart.setOnClickListener(null);
    viewLayoutShoppingCart = null;
  }
}
