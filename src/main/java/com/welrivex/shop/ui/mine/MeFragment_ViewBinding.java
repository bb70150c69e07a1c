/*
 * Looks up MeFragment's views in the inflated source view, assigns 22 of them to fragment fields
 * and wires 12 clickable views to the fragment's single onClick(View) through debouncing
 * listeners, so that handler receives the clicked view and must branch on it. Each clickable view
 * is also kept in a private field here so unbind can detach its listener later. The constructor
 * runs once per binding; unbind then nulls the target's fields, clears every listener and can be
 * called only once.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.BadgeView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and doubles as the already-unbound flag.
   */
  private MeFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners; user info, coupon, cash money
   * coupon and attention manufactory have no field on the target and are held only here.
   */
  private View viewWaitPayment;
  private View viewWaitGoodsReceipt;
  private View viewWaitEvaluate;
  private View viewCustomerService;
  private View viewMyOrder;
  private View viewAttentionGoods;
  private View viewSeeHistory;
  private View viewAttentionManufactory;
  private View viewSign;
  private View viewUserInfo;
  private View viewCoupon;
  private View viewCashMoneyCoupon;

  /**
   * Required lookups fail when an id is missing and castView fails when a view is not the declared
   * type; the quoted field or method names are only there to identify the failing binding in that
   * error.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so each one is copied into its own field before the next
    // lookup overwrites it.
    View view;
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.imgIntegral = Utils.findRequiredViewAsType(source, R.id.img_integral, "field 'imgIntegral'", ImageView.class);
    target.imgSignState = Utils.findRequiredViewAsType(source, R.id.img_sign_state, "field 'imgSignState'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvWaitPaymentUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_wait_payment_unread_num, "field 'tvWaitPaymentUnreadNum'", BadgeView.class);
    // A view that is both a target field and a click source is found once, cast into the field and
    // then given the listener, so field and listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.layout_wait_payment, "field 'layoutWaitPayment' and method 'onClick'");
    target.layoutWaitPayment = Utils.castView(view, R.id.layout_wait_payment, "field 'layoutWaitPayment'", RelativeLayout.class);
    viewWaitPayment = view;
    // DebouncingOnClickListener collapses rapid repeat clicks; every listener here forwards to the
    // same target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWaitGoodsReceiptUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_wait_goods_receipt_unread_num, "field 'tvWaitGoodsReceiptUnreadNum'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_wait_goods_receipt, "field 'layoutWaitGoodsReceipt' and method 'onClick'");
    target.layoutWaitGoodsReceipt = Utils.castView(view, R.id.layout_wait_goods_receipt, "field 'layoutWaitGoodsReceipt'", RelativeLayout.class);
    viewWaitGoodsReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWaitEvaluateUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_wait_evaluate_unread_num, "field 'tvWaitEvaluateUnreadNum'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_wait_evaluate, "field 'layoutWaitEvaluate' and method 'onClick'");
    target.layoutWaitEvaluate = Utils.castView(view, R.id.layout_wait_evaluate, "field 'layoutWaitEvaluate'", RelativeLayout.class);
    viewWaitEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomerServiceUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_customer_service_unread_num, "field 'tvCustomerServiceUnreadNum'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layoutCustomerService' and method 'onClick'");
    target.layoutCustomerService = Utils.castView(view, R.id.layout_customer_service, "field 'layoutCustomerService'", RelativeLayout.class);
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyOrderUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_my_order_unread_num, "field 'tvMyOrderUnreadNum'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_order, "field 'layoutMyOrder' and method 'onClick'");
    target.layoutMyOrder = Utils.castView(view, R.id.layout_my_order, "field 'layoutMyOrder'", RelativeLayout.class);
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no click listener; layoutCommunity below is handled the same
    // way.
    target.layoutMyXhBeans = Utils.findRequiredViewAsType(source, R.id.layout_my_xh_beans, "field 'layoutMyXhBeans'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_attention_goods, "field 'layoutAttentionGoods' and method 'onClick'");
    target.layoutAttentionGoods = Utils.castView(view, R.id.layout_attention_goods, "field 'layoutAttentionGoods'", RelativeLayout.class);
    viewAttentionGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_see_history, "field 'layoutSeeHistory' and method 'onClick'");
    target.layoutSeeHistory = Utils.castView(view, R.id.layout_see_history, "field 'layoutSeeHistory'", RelativeLayout.class);
    viewSeeHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutCommunity = Utils.findRequiredViewAsType(source, R.id.layout_community, "field 'layoutCommunity'", RelativeLayout.class);
    target.tvMyXhBeans = Utils.findRequiredViewAsType(source, R.id.tv_my_xh_beans, "field 'tvMyXhBeans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onClick'");
    target.layoutSign = Utils.castView(view, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining four views are bound for clicks only, with no target field, as their
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cash_money_coupon, "method 'onClick'");
    viewCashMoneyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_attention_manufactory, "method 'onClick'");
    viewAttentionManufactory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the target fields first and detaches the listeners after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call throws even if a step below fails
    // part way.
    this.target = null;

    target.imgUserHead = null;
    target.tvNickName = null;
    target.tvIntegral = null;
    target.imgIntegral = null;
    target.imgSignState = null;
    target.tvSign = null;
    target.tvWaitPaymentUnreadNum = null;
    target.layoutWaitPayment = null;
    target.tvWaitGoodsReceiptUnreadNum = null;
    target.layoutWaitGoodsReceipt = null;
    target.tvWaitEvaluateUnreadNum = null;
    target.layoutWaitEvaluate = null;
    target.tvCustomerServiceUnreadNum = null;
    target.layoutCustomerService = null;
    target.tvMyOrderUnreadNum = null;
    target.layoutMyOrder = null;
    target.layoutMyXhBeans = null;
    target.layoutAttentionGoods = null;
    target.layoutSeeHistory = null;
    target.layoutCommunity = null;
    target.tvMyXhBeans = null;
    target.layoutSign = null;

    // Listeners are removed through the kept views, not through target fields, because four
    // clickable views have no field and the target fields were already nulled above.
    viewWaitPayment.setOnClickListener(null);
    viewWaitPayment = null;
    viewWaitGoodsReceipt.setOnClickListener(null);
    viewWaitGoodsReceipt = null;
    viewWaitEvaluate.setOnClickListener(null);
    viewWaitEvaluate = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewAttentionGoods.setOnClickListener(null);
    viewAttentionGoods = null;
    viewSeeHistory.setOnClickListener(null);
    viewSeeHistory = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewCashMoneyCoupon.setOnClickListener(null);
    viewCashMoneyCoupon = null;
    viewAttentionManufactory.setOnClickListener(null);
    viewAttentionManufactory = null;
  }
}
