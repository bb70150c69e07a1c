/*
 * Connects OrderSettlementActivity's layout to the activity. The constructor looks up each
 * required view in source, casts it into the matching field of target, and attaches listeners that
 * forward to target.onViewClicked or target.onCheckedChanged. Views that carry a listener are also
 * kept in this class's private View fields so that unbind can detach them later. The constructor
 * must run once, on the UI thread, after the layout exists. unbind must then be called once; it
 * clears both the target's fields and every listener this class set.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;

public class OrderSettlementActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Once it is null the bindings count as cleared, and a second unbind throws.
   */
  private OrderSettlementActivity target;

  /**
   * Kept apart from the target's fields because five of these views (can-use-XhBean, discount
   * password, address, pay mode and the question icon) have no field on target. This class is the
   * only place that can reach them to remove their listeners.
   */
  private View btnSettlementView;
  private View cbUseXhBeanView;
  private View layoutCouponView;
  private View layoutCashCouponView;
  private View layoutCanUseXhBeanView;
  private View layoutDiscountPasswordView;
  private View layoutSelectAddressView;
  private View layoutSelectPayModeView;
  private View imgXhBeanQuestionView;

  @UiThread
  public OrderSettlementActivity_ViewBinding(OrderSettlementActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field cast and a listener. It holds the raw View
    // between the lookup and the cast.
    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from source
    // or the view has another type. A layout change therefore fails at bind time instead of
    // leaving a null field.
    target.tvReceiptUser = Utils.findRequiredViewAsType(source, R.id.tv_receipt_user, "field 'tvReceiptUser'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvReceiptAddress = Utils.findRequiredViewAsType(source, R.id.tv_receipt_address, "field 'tvReceiptAddress'", TextView.class);
    target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods, "field 'recyclerViewGoods'", RecyclerView.class);
    target.tvPaymentMode = Utils.findRequiredViewAsType(source, R.id.tv_payment_mode, "field 'tvPaymentMode'", TextView.class);
    target.tvDistributionRemark = Utils.findRequiredViewAsType(source, R.id.tv_distribution_remark, "field 'tvDistributionRemark'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupont_price, "field 'tvCouponPrice'", TextView.class);
    target.tvStrCanUserXhBean = Utils.findRequiredViewAsType(source, R.id.tv_str_can_use_xh_bean, "field 'tvStrCanUserXhBean'", TextView.class);
    target.tvCanUserXhBean = Utils.findRequiredViewAsType(source, R.id.tv_can_use_xh_bean, "field 'tvCanUserXhBean'", TextView.class);
    target.tvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'tvActualPayment'", ImageView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    // Looked up as a plain View first so the same object can be cast into the field and also
    // stored for unbind. The description names both the field and the method, so a failed lookup
    // points at either one.
    view = Utils.findRequiredView(source, R.id.btn_settlement, "field 'btnSettlement' and method 'onViewClicked'");
    target.btnSettlement = Utils.castView(view, R.id.btn_settlement, "field 'btnSettlement'", AppCompatButton.class);
    btnSettlementView = view;
    // Every click listener here forwards to the single target.onViewClicked. That method must tell
    // the views apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etRemarkToBusiness = Utils.findRequiredViewAsType(source, R.id.et_remark_to_business, "field 'etRemarkToBusiness'", ClearEditText.class);
    // The checkbox gets a checked-change listener instead of a click listener. It therefore
    // reports every state change to target.onCheckedChanged, including changes made by setChecked
    // from code.
    view = Utils.findRequiredView(source, R.id.cb_use_xh_bean, "field 'cbUseXhBean' and method 'onCheckedChanged'");
    target.cbUseXhBean = Utils.castView(view, R.id.cb_use_xh_bean, "field 'cbUseXhBean'", CheckBox.class);
    cbUseXhBeanView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon' and method 'onViewClicked'");
    target.layoutCoupon = Utils.castView(view, R.id.layout_coupon, "field 'layoutCoupon'", RelativeLayout.class);
    layoutCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCashCoupontPrice = Utils.findRequiredViewAsType(source, R.id.tv_cash_coupont_price, "field 'tvCashCoupontPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_cash_coupon, "field 'layoutCashCoupon' and method 'onViewClicked'");
    target.layoutCashCoupon = Utils.castView(view, R.id.layout_cash_coupon, "field 'layoutCashCoupon'", RelativeLayout.class);
    layoutCashCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on the views have no field on target. Only the listener is bound, and the view is
    // kept in this class alone.
    view = Utils.findRequiredView(source, R.id.layout_can_use_xh_bean, "method 'onViewClicked'");
    layoutCanUseXhBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_discount_password, "method 'onViewClicked'");
    layoutDiscountPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select_address, "method 'onViewClicked'");
    layoutSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select_pary_mode, "method 'onViewClicked'");
    layoutSelectPayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_xh_bean_question, "method 'onViewClicked'");
    imgXhBeanQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * The null check on target has to come first. On a second call the stored view fields are
   * already null, and the throw stops the code before it calls into them.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderSettlementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the cleared state holds even if a later step throws.
    this.target = null;

    target.tvReceiptUser = null;
    target.tvPhone = null;
    target.tvReceiptAddress = null;
    target.recyclerViewGoods = null;
    target.tvPaymentMode = null;
    target.tvDistributionRemark = null;
    target.tvCouponPrice = null;
    target.tvStrCanUserXhBean = null;
    target.tvCanUserXhBean = null;
    target.tvActualPayment = null;
    target.tvTotalMoney = null;
    target.btnSettlement = null;
    target.etRemarkToBusiness = null;
    target.cbUseXhBean = null;
    target.layoutCoupon = null;
    target.tvCashCoupontPrice = null;
    target.layoutCashCoupon = null;

    // Removing the listeners drops the anonymous classes' references to target. The views then no
    // longer reach the activity through them.
    btnSettlementView.setOnClickListener(null);
    btnSettlementView = null;
    ((CompoundButton) cbUseXhBeanView).setOnCheckedChangeListener(null);
    cbUseXhBeanView = null;
    layoutCouponView.setOnClickListener(null);
    layoutCouponView = null;
    layoutCashCouponView.setOnClickListener(null);
    layoutCashCouponView = null;
    layoutCanUseXhBeanView.setOnClickListener(null);
    layoutCanUseXhBeanView = null;
    layoutDiscountPasswordView.setOnClickListener(null);
    layoutDiscountPasswordView = null;
    layoutSelectAddressView.setOnClickListener(null);
    layoutSelectAddressView = null;
    layoutSelectPayModeView.setOnClickListener(null);
    layoutSelectPayModeView = null;
    imgXhBeanQuestionView.setOnClickListener(null);
    imgXhBeanQuestionView = null;
  }
}
