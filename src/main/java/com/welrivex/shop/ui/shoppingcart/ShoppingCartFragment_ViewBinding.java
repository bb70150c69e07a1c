/*
 * Wires the shopping cart fragment to its layout. The constructor looks up each view by id and
 * stores most of them in the fragment's fields. It routes the select-all checkbox to
 * onCheckedChange and the settlement, share, move-to-attention and delete buttons to a single
 * onViewClicked, which tells them apart by the clicked view. The views that carry listeners are
 * also kept here so unbind can detach those listeners after clearing the fragment's fields.
 */
package com.welrivex.shop.ui.shoppingcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  /**
   * Held only so unbind can remove the listeners; share, move-to-attention and delete have no
   * field in the fragment, so these references are the only way back to them.
   */
  private View cbAllView;
  private View btnSettlementView;
  private View btnShareView;
  private View btnMoveToAttentionView;
  private View btnDeleteView;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewShoppingCart = Utils.findRequiredViewAsType(source, R.id.recyclerView_shopping_cart, "field 'recyclerViewShoppingCart'", SwipeToLoadRecyclerView.class);
    // A plain lookup followed by castView, because the same view is needed both as a CheckBox
    // field and as the owner of the listener; either call fails with the quoted description if the
    // id is absent or the type differs.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onCheckedChange'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Fires on every check change, including ones set from code, not only on user taps.
        target.onCheckedChange(button, checked);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_settlement, "field 'btnSettlement' and method 'onViewClicked'");
    target.btnSettlement = Utils.castView(view, R.id.btn_settlement, "field 'btnSettlement'", AppCompatButton.class);
    btnSettlementView = view;
    // The debouncing listener drops clicks that arrive before it has re-enabled itself on the main
    // thread, which keeps near-simultaneous taps from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutSettlementOperation = Utils.findRequiredViewAsType(source, R.id.layout_settlement_operation, "field 'layoutSettlementOperation'", RelativeLayout.class);
    target.layoutEditOperation = Utils.findRequiredViewAsType(source, R.id.layout_edit_operation, "field 'layoutEditOperation'", LinearLayout.class);
    target.layoutOperationRoot = Utils.findRequiredView(source, R.id.layout_operation_root, "field 'layoutOperationRoot'");
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move_to_attention, "method 'onViewClicked'");
    btnMoveToAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of touching the fragment again.
    this.target = null;

    target.recyclerViewShoppingCart = null;
    target.cbAll = null;
    target.tvTotal = null;
    target.tvDiscount = null;
    target.btnSettlement = null;
    target.layoutSettlementOperation = null;
    target.layoutEditOperation = null;
    target.layoutOperationRoot = null;

    ((CompoundButton) cbAllView).setOnCheckedChangeListener(null);
    cbAllView = null;
    // Each button loses its click listener before its reference is dropped, so a late click cannot
    // call onViewClicked on a fragment whose view fields are now null.
    btnSettlementView.setOnClickListener(null);
    btnSettlementView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnMoveToAttentionView.setOnClickListener(null);
    btnMoveToAttentionView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
