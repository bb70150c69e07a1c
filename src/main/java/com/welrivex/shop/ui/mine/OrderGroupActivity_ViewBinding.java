/*
 * Connects an order-details screen's layout to an OrderGroupActivity: the constructor looks up
 * each view by resource id in the given root, stores it in a field on the activity, and sends
 * clicks on nine of the views to the activity's single onViewClicked method. The nine clickable
 * views are also kept here so that unbind can detach their listeners. Calls must come in order:
 * the constructor runs once on the UI thread, and unbind may then be called exactly once, after
 * which every bound field on the activity is null.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

/**
 * Implements Unbinder so the activity can keep this object and release its views through unbind
 * when it is torn down.
 */
public class OrderGroupActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; unbind sets it to null and uses that to reject a second
   * call.
   */
  private OrderGroupActivity target;

  /**
   * This and the next eight fields keep the clickable views, without casts, only so unbind can
   * clear their listeners; the activity's own fields are nulled first and cannot be used for this.
   */
  private View copyOrderInfoView;

  private View deleteOrderView;

  private View applyForAfterSaleView;

  private View buyAgainView;

  private View evaluateShowOrderView;

  private View cancelOrderView;

  private View goPayView;

  private View imgContactServiceView;

  private View tvContactServiceView;

  @UiThread
  public OrderGroupActivity_ViewBinding(OrderGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong
    // class, so a layout change fails at bind time rather than with a later NullPointerException;
    // the quoted text names the field in that error.
    target.tvOrderStstus = Utils.findRequiredViewAsType(source, R.id.tv_order_ststus, "field 'tvOrderStstus'", TextView.class);
    target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'imgOrderStatus'", ImageView.class);
    target.layoutHintMsg = Utils.findRequiredViewAsType(source, R.id.layout_hint_msg, "field 'layoutHintMsg'", RelativeLayout.class);
    target.tvHintMsg = Utils.findRequiredViewAsType(source, R.id.tv_hint_msg, "field 'tvHintMsg'", TextView.class);
    target.tvReceiptUser = Utils.findRequiredViewAsType(source, R.id.tv_receipt_user, "field 'tvReceiptUser'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvReceiptAddress = Utils.findRequiredViewAsType(source, R.id.tv_receipt_address, "field 'tvReceiptAddress'", TextView.class);
    target.recyclerViewOrders = Utils.findRequiredViewAsType(source, R.id.recyclerView_orders, "field 'recyclerViewOrders'", RecyclerView.class);
    target.tvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_total_money, "field 'tvOrderTotalMoney'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'tvActualPayment'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    // The view is found once and used in three ways: cast and stored on the activity, kept locally
    // for unbind, and given a click listener, so the description names both the field and the
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_copy_order_info, "field 'btnCopyOrderInfo' and method 'onViewClicked'");
    target.btnCopyOrderInfo = Utils.castView(view, R.id.btn_copy_order_info, "field 'btnCopyOrderInfo'", AppCompatButton.class);
    copyOrderInfoView = view;
    // Each listener captures target and forwards the clicked view, so onViewClicked must tell the
    // buttons apart by the view's id; the debouncing base class drops rapid repeat clicks before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPlaceOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_place_order_time, "field 'tvPlaceOrderTime'", TextView.class);
    target.tvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tvPayMode'", TextView.class);
    target.tvDistributionMode = Utils.findRequiredViewAsType(source, R.id.tv_distribution_mode, "field 'tvDistributionMode'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    // Same pattern as the copy button: look up, cast to AppCompatButton, keep for unbind, route
    // clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_delete_order, "field 'btnDeleteOrder' and method 'onViewClicked'");
    target.btnDeleteOrder = Utils.castView(view, R.id.btn_delete_order, "field 'btnDeleteOrder'", AppCompatButton.class);
    deleteOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_for_after_sale, "field 'btnApplyForAfterSale' and method 'onViewClicked'");
    target.btnApplyForAfterSale = Utils.castView(view, R.id.btn_apply_for_after_sale, "field 'btnApplyForAfterSale'", AppCompatButton.class);
    applyForAfterSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_again, "field 'btnBuyAgain' and method 'onViewClicked'");
    target.btnBuyAgain = Utils.castView(view, R.id.btn_buy_again, "field 'btnBuyAgain'", AppCompatButton.class);
    buyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_evaluate_show_order, "field 'btnEvaluateShowOrder' and method 'onViewClicked'");
    target.btnEvaluateShowOrder = Utils.castView(view, R.id.btn_evaluate_show_order, "field 'btnEvaluateShowOrder'", AppCompatButton.class);
    evaluateShowOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'onViewClicked'");
    target.btnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'", AppCompatButton.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'onViewClicked'");
    target.btnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'btnGoPay'", AppCompatButton.class);
    goPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups resume here; these containers and text views get no listener, so they have no
    // matching field in this class.
    target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", RelativeLayout.class);
    target.layoutPayDisInfo = Utils.findRequiredViewAsType(source, R.id.layout_pay_dis_info, "field 'layoutPayDisInfo'", LinearLayout.class);
    target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
    target.tvHeadActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_head_actual_payment, "field 'tvHeadActualPayment'", TextView.class);
    target.layoutPayCountDown = Utils.findRequiredViewAsType(source, R.id.layout_pay_count_down, "field 'layoutPayCountDown'", LinearLayout.class);
    target.tvBean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tvBean'", TextView.class);
    // The contact-service views are stored without castView, so the activity receives a plain
    // View, and any widget type in the layout is accepted.
    view = Utils.findRequiredView(source, R.id.img_contact_service, "field 'imgContactService' and method 'onViewClicked'");
    target.imgContactService = view;
    imgContactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text and image contact entries share the handler; for example, tapping either one calls
    // onViewClicked with that view, and the handler decides by id.
    view = Utils.findRequiredView(source, R.id.tv_contact_service, "field 'tvContactService' and method 'onViewClicked'");
    target.tvContactService = view;
    tvContactServiceView = view;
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
    // Copying the field into a local before clearing it lets the rest of the method run on the
    // activity while this object already reads as unbound.
    OrderGroupActivity target = this.target;
    // A second unbind, or one after the field was cleared, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the activity from holding views past unbind; any activity
    // code that reads these fields after this point will get null.
    target.tvOrderStstus = null;
    target.imgOrderStatus = null;
    target.layoutHintMsg = null;
    target.tvHintMsg = null;
    target.tvReceiptUser = null;
    target.tvPhone = null;
    target.tvReceiptAddress = null;
    target.recyclerViewOrders = null;
    target.tvOrderTotalMoney = null;
    target.tvFreight = null;
    target.tvDiscount = null;
    target.tvActualPayment = null;
    target.tvOrderNum = null;
    target.btnCopyOrderInfo = null;
    target.tvPlaceOrderTime = null;
    target.tvPayMode = null;
    target.tvDistributionMode = null;
    target.tvArrivalTime = null;
    target.btnDeleteOrder = null;
    target.btnApplyForAfterSale = null;
    target.btnBuyAgain = null;
    target.btnEvaluateShowOrder = null;
    target.btnCancelOrder = null;
    target.btnGoPay = null;
    target.layoutOrderStatus = null;
    target.layoutPayDisInfo = null;
    target.tvTimeCountDown = null;
    target.tvHeadActualPayment = null;
    target.layoutPayCountDown = null;
    target.tvBean = null;
    target.imgContactService = null;
    target.tvContactService = null;

    // Listeners are removed as well as the references, because each listener holds the activity; a
    // view that outlives the screen would otherwise keep the activity reachable. These calls
    // assume the constructor completed, since every kept view is used without a null check.
    copyOrderInfoView.setOnClickListener(null);
    copyOrderInfoView = null;
    deleteOrderView.setOnClickListener(null);
    deleteOrderView = null;
    applyForAfterSaleView.setOnClickListener(null);
    applyForAfterSaleView = null;
    buyAgainView.setOnClickListener(null);
    buyAgainView = null;
    evaluateShowOrderView.setOnClickListener(null);
    evaluateShowOrderView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    goPayView.setOnClickListener(null);
    goPayView = null;
    imgContactServiceView.setOnClickListener(null);
    imgContactServiceView = null;
    // The last pair clears the text contact view's listener and then drops this object's reference
    // to it, matching the order used for the other clickable views.
    tvContactServiceView.setOnClickListener(null);
    tvContactServiceView = null;
  }
}
