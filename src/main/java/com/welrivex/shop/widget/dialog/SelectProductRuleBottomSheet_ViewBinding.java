/*
 * Connects the product-rule bottom sheet to its inflated layout. The constructor looks up each
 * required view by id and assigns it to a field on the sheet. Clicks on the buy-now, add-to-cart,
 * confirm and close views all go to the sheet's single onViewClicked(View), which receives the
 * clicked view so it can tell them apart. The four clickable views are kept in fields so that
 * unbind can detach their listeners later. A second unbind throws.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.NumberEditText;

public class SelectProductRuleBottomSheet_ViewBinding implements Unbinder {
  /**
   * The bound sheet. unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private SelectProductRuleBottomSheet target;

  /**
   * Kept only so that unbind can remove this view's click listener; the other three View fields
   * serve the same purpose.
   */
  private View buyNowView;

  private View addShoppingCartView;

  private View confirmView;

  private View closeView;

  @UiThread
  public SelectProductRuleBottomSheet_ViewBinding(final SelectProductRuleBottomSheet target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted string names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.numEtBuyNum = Utils.findRequiredViewAsType(source, R.id.numEt_buy_num, "field 'numEtBuyNum'", NumberEditText.class);
    // Buy-now is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow' and method 'onViewClicked'");
    target.btnBuyNow = Utils.castView(view, R.id.btn_buy_now, "field 'btnBuyNow'", AppCompatButton.class);
    buyNowView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_shopping_cart, "field 'btnAddShoppingCart' and method 'onViewClicked'");
    target.btnAddShoppingCart = Utils.castView(view, R.id.btn_add_shopping_cart, "field 'btnAddShoppingCart'", AppCompatButton.class);
    addShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Close is bound only for its click; the sheet has no field for it, so there is no cast.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    closeView = view;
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
    SelectProductRuleBottomSheet target = this.target;
    // Rejects a second unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the sheet's view fields are null, so the sheet must not touch them once unbound.
    target.rootView = null;
    target.nestedScrollView = null;
    target.recyclerView = null;
    target.imgGood = null;
    target.tvGoodPrice = null;
    target.tvGoodNum = null;
    target.numEtBuyNum = null;
    target.btnBuyNow = null;
    target.btnAddShoppingCart = null;
    target.btnConfirm = null;

    // The listeners capture target, so clearing them stops the views from keeping the sheet
    // reachable.
    buyNowView.setOnClickListener(null);
    buyNowView = null;
    addShoppingCartView.setOnClickListener(null);
    addShoppingCartView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
