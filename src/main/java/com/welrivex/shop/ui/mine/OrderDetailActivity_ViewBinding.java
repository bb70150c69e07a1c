/*
 * Finds every order detail view under a root view by id and stores it on the matching
 * OrderDetailActivity field. For each clickable view it also keeps its own reference and installs
 * a debouncing listener. The constructor binds in source order through ButterKnife's Utils, so the
 * first id that is absent or of an unexpected class throws and leaves all later fields unset.
 * unbind undoes the work: it nulls the activity's fields, then detaches the listeners through the
 * kept references. It can succeed only once per binding.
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
 * Binds the order detail views to OrderDetailActivity and routes clicks on twelve of them to one
 * shared onViewClicked, which has to tell them apart by the clicked view.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and nulled by unbind, which uses null to detect a
   * second call.
   */
  private OrderDetailActivity target;

  /**
   * Each view* field holds one clickable view only so that unbind can remove its listener; views
   * bound without a click handler are not kept here.
   */
  private View viewLayoutHintMsg;

  private View viewBtnCopyOrderInfo;

  private View viewBtnDeleteOrder;

  private View viewBtnApplyForAfterSale;

  private View viewBtnBuyAgain;

  private View viewBtnEvaluateShowOrder;

  private View viewBtnCancelOrder;

  private View viewBtnGoPay;

  private View viewBtnRefund;

  private View viewBtnConfirmReceipt;

  private View viewImgContactService;

  private View viewTvContactService;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it keeps the uncast view so the same object
    // can be stored in a view* field and given a listener after the cast.
    View view;
    // Views without listeners are found and cast in one call; a missing id, or a view that is not
    // a TextView, makes ButterKnife throw with a message naming the field.
    target.tvOrderStstus = Utils.findRequiredViewAsType(source, R.id.tv_order_ststus, "field 'tvOrderStstus'", TextView.class);
    target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'imgOrderStatus'", ImageView.class);
    // Clickable views take two steps. findRequiredView fetches the view, with a message naming
    // both the field and onViewClicked in case it is missing, and castView then checks the class
    // separately.
    view = Utils.findRequiredView(source, R.id.layout_hint_msg, "field 'layoutHintMsg' and method 'onViewClicked'");
    target.layoutHintMsg = Utils.castView(view, R.id.layout_hint_msg, "field 'layoutHintMsg'", RelativeLayout.class);
    viewLayoutHintMsg = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it on its
    // next pass, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous class captures the constructor's target parameter, not the field, so
        // nulling the field in unbind does not stop this call; only removing the listener does.
        target.onViewClicked(clickedView);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.btn_copy_order_info, "field 'btnCopyOrderInfo' and method 'onViewClicked'");
    // castView requires an AppCompatButton here; any other class with this id throws even though
    // findRequiredView succeeded.
    target.btnCopyOrderInfo = Utils.castView(view, R.id.btn_copy_order_info, "field 'btnCopyOrderInfo'", AppCompatButton.class);
    viewBtnCopyOrderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPlaceOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_place_order_time, "field 'tvPlaceOrderTime'", TextView.class);
    target.tvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tvPayMode'", TextView.class);
    target.tvDistributionMode = Utils.findRequiredViewAsType(source, R.id.tv_distribution_mode, "field 'tvDistributionMode'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_order, "field 'btnDeleteOrder' and method 'onViewClicked'");
    target.btnDeleteOrder = Utils.castView(view, R.id.btn_delete_order, "field 'btnDeleteOrder'", AppCompatButton.class);
    viewBtnDeleteOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_for_after_sale, "field 'btnApplyForAfterSale' and method 'onViewClicked'");
    target.btnApplyForAfterSale = Utils.castView(view, R.id.btn_apply_for_after_sale, "field 'btnApplyForAfterSale'", AppCompatButton.class);
    viewBtnApplyForAfterSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_again, "field 'btnBuyAgain' and method 'onViewClicked'");
    target.btnBuyAgain = Utils.castView(view, R.id.btn_buy_again, "field 'btnBuyAgain'", AppCompatButton.class);
    viewBtnBuyAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_evaluate_show_order, "field 'btnEvaluateShowOrder' and method 'onViewClicked'");
    target.btnEvaluateShowOrder = Utils.castView(view, R.id.btn_evaluate_show_order, "field 'btnEvaluateShowOrder'", AppCompatButton.class);
    viewBtnEvaluateShowOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'onViewClicked'");
    target.btnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'", AppCompatButton.class);
    viewBtnCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'onViewClicked'");
    target.btnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'btnGoPay'", AppCompatButton.class);
    viewBtnGoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'onViewClicked'");
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", AppCompatButton.class);
    viewBtnRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt' and method 'onViewClicked'");
    target.btnConfirmReceipt = Utils.castView(view, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt'", AppCompatButton.class);
    viewBtnConfirmReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutOrderStatus and the views bound after it up to tvBean get no listener, so unbind only
    // nulls their fields.
    target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", RelativeLayout.class);
    target.layoutPayDisInfo = Utils.findRequiredViewAsType(source, R.id.layout_pay_dis_info, "field 'layoutPayDisInfo'", LinearLayout.class);
    target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
    target.tvHeadActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_head_actual_payment, "field 'tvHeadActualPayment'", TextView.class);
    target.layoutPayCountDown = Utils.findRequiredViewAsType(source, R.id.layout_pay_count_down, "field 'layoutPayCountDown'", LinearLayout.class);
    target.layoutBottomOperation = Utils.findRequiredViewAsType(source, R.id.layout_bottom_operation, "field 'layoutBottomOperation'", RelativeLayout.class);
    target.tvBean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tvBean'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_contact_service, "field 'imgContactService' and method 'onViewClicked'");
    // No cast is applied here: the field takes the view exactly as found, so a view of any class
    // with this id is accepted.
    target.imgContactService = view;
    viewImgContactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The contact text gets its own listener beside the contact icon's, so a click on either
    // reaches onViewClicked, each passing its own view.
    view = Utils.findRequiredView(source, R.id.tv_contact_service, "field 'tvContactService' and method 'onViewClicked'");
    target.tvContactService = view;
    viewTvContactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the field can be cleared first; this marks the binding as
    // spent before any activity field is touched, even if a later line fails.
    OrderDetailActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to this layout's views; after
    // this, activity code that reads them gets null.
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
    target.btnRefund = null;
    target.btnConfirmReceipt = null;
    target.layoutOrderStatus = null;
    target.layoutPayDisInfo = null;
    target.tvTimeCountDown = null;
    target.tvHeadActualPayment = null;
    target.layoutPayCountDown = null;
    target.layoutBottomOperation = null;
    target.tvBean = null;
    target.imgContactService = null;
    target.tvContactService = null;

    // Listeners are removed after the fields, and each view* field is nulled right after so the
    // binding stops holding the view too. Without setOnClickListener(null), an attached view would
    // keep the listener and, through its captured target, the activity. Clicks would also still
    // reach onViewClicked.
    viewLayoutHintMsg.setOnClickListener(null);
    viewLayoutHintMsg = null;
    viewBtnCopyOrderInfo.setOnClickListener(null);
    viewBtnCopyOrderInfo = null;
    viewBtnDeleteOrder.setOnClickListener(null);
    viewBtnDeleteOrder = null;
    viewBtnApplyForAfterSale.setOnClickListener(null);
    viewBtnApplyForAfterSale = null;
    viewBtnBuyAgain.setOnClickListener(null);
    viewBtnBuyAgain = null;
    viewBtnEvaluateShowOrder.setOnClickListener(null);
    viewBtnEvaluateShowOrder = null;
    viewBtnCancelOrder.setOnClickListener(null);
    viewBtnCancelOrder = null;
    viewBtnGoPay.setOnClickListener(null);
    viewBtnGoPay = null;
    viewBtnRefund.setOnClickListener(null);
    viewBtnRefund = null;
    viewBtnConfirmReceipt.setOnClickListener(null);
    viewBtnConfirmReceipt = null;
    viewImgContactService.setOnClickListener(null);
    viewImgContactService = null;
    viewTvContactService.setOnClickListener(null);
    viewTvContactService = null;
  }
}
