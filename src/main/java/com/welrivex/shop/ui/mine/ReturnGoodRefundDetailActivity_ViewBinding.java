/*
 * Binds the refund detail screen's views to fields of its activity by resource id, and routes
 * clicks on six of them to the activity's single onViewClicked handler. The constructor does every
 * lookup and attaches the listeners. It keeps its own reference to each clickable view so that
 * unbind can detach those listeners. unbind then nulls every bound field on the activity and drops
 * the activity reference. A second unbind call throws, so bindings can be cleared only once per
 * instance.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

/**
 * Holds the activity and one reference per clickable view. The binding lives from construction
 * until unbind and is not reused afterwards.
 */
public class ReturnGoodRefundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here as its sign that the
   * bindings were already cleared.
   */
  private ReturnGoodRefundDetailActivity target;

  /**
   * Each view* field mirrors one clickable view so unbind can remove its listener even after the
   * activity's own field has been nulled.
   */
  private View viewLayoutFillinLogisticsNum;

  private View viewBtnRevokeApply;

  private View viewBtnUpdateApply;

  private View viewLayoutSeeReturnLogisticsInfo;

  private View viewLayoutContactManufactor;

  private View viewLayoutContactPlatform;

  /**
   * Must run on the UI thread. Each required lookup fails with the quoted field description when
   * the id is missing from source, so a layout without any of these ids stops binding at that
   * lookup.
   */
  @UiThread
  public ReturnGoodRefundDetailActivity_ViewBinding(final ReturnGoodRefundDetailActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable for the six clickable lookups; each one overwrites it before being
    // stored in its own view* field.
    View view;
    // Plain fields are found and cast in one step because they need no listener.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOperationTime = Utils.findRequiredViewAsType(source, R.id.tv_operation_time, "field 'tvOperationTime'", TextView.class);
    target.tvStatusDes = Utils.findRequiredViewAsType(source, R.id.tv_status_des, "field 'tvStatusDes'", TextView.class);
    target.tvAddresseeName = Utils.findRequiredViewAsType(source, R.id.tv_addressee_name, "field 'tvAddresseeName'", TextView.class);
    target.tvAddresseePhone = Utils.findRequiredViewAsType(source, R.id.tv_addressee_phone, "field 'tvAddresseePhone'", TextView.class);
    target.tvAddresseeAddress = Utils.findRequiredViewAsType(source, R.id.tv_addressee_address, "field 'tvAddresseeAddress'", TextView.class);
    target.layoutAddresseeInfo = Utils.findRequiredViewAsType(source, R.id.layout_addresseeInfo, "field 'layoutAddresseeInfo'", RelativeLayout.class);
    target.layoutHintAndOperation = Utils.findRequiredViewAsType(source, R.id.layout_hint_and_operation, "field 'layoutHintAndOperation'", RelativeLayout.class);
    target.tvHint01 = Utils.findRequiredViewAsType(source, R.id.tv_hint01, "field 'tvHint01'", TextView.class);
    target.tvHint02 = Utils.findRequiredViewAsType(source, R.id.tv_hint02, "field 'tvHint02'", TextView.class);
    target.tvHint03 = Utils.findRequiredViewAsType(source, R.id.tv_hint03, "field 'tvHint03'", TextView.class);
    // Clickable views are first fetched as a plain View so the same reference can be cast for the
    // activity field, kept for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_fillin_logisticsNum, "field 'layoutFillinLogisticsNum' and method 'onViewClicked'");
    target.layoutFillinLogisticsNum = Utils.castView(view, R.id.layout_fillin_logisticsNum, "field 'layoutFillinLogisticsNum'", LinearLayout.class);
    viewLayoutFillinLogisticsNum = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // let through, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, so the activity must tell the source apart by
        // the clicked view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_revoke_apply, "field 'btnRevokeApply' and method 'onViewClicked'");
    target.btnRevokeApply = Utils.castView(view, R.id.btn_revoke_apply, "field 'btnRevokeApply'", AppCompatButton.class);
    viewBtnRevokeApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_apply, "field 'btnUpdateApply' and method 'onViewClicked'");
    target.btnUpdateApply = Utils.castView(view, R.id.btn_update_apply, "field 'btnUpdateApply'", AppCompatButton.class);
    viewBtnUpdateApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container gets no listener, so it has no matching view* field and unbind only nulls it.
    target.layoutOperation = Utils.findRequiredViewAsType(source, R.id.layout_operation, "field 'layoutOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_see_return_logisticsInfo, "field 'layoutSeeReturnLogisticsInfo' and method 'onViewClicked'");
    target.layoutSeeReturnLogisticsInfo = Utils.castView(view, R.id.layout_see_return_logisticsInfo, "field 'layoutSeeReturnLogisticsInfo'", RelativeLayout.class);
    viewLayoutSeeReturnLogisticsInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain RecyclerView; setting its adapter and layout manager is left to the
    // activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutRefundInfo = Utils.findRequiredViewAsType(source, R.id.layout_refund_info, "field 'layoutRefundInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_contact_manufactor, "field 'layoutContactManufactor' and method 'onViewClicked'");
    target.layoutContactManufactor = Utils.castView(view, R.id.layout_contact_manufactor, "field 'layoutContactManufactor'", LinearLayout.class);
    viewLayoutContactManufactor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contact_platform, "field 'layoutContactPlatform' and method 'onViewClicked'");
    target.layoutContactPlatform = Utils.castView(view, R.id.layout_contact_platform, "field 'layoutContactPlatform'", LinearLayout.class);
    viewLayoutContactPlatform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRefundTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_total_amount, "field 'tvRefundTotalAmount'", TextView.class);
    target.layoutTotalAmount = Utils.findRequiredViewAsType(source, R.id.layout_total_amount, "field 'layoutTotalAmount'", RelativeLayout.class);
    target.tvReturnGoodReason = Utils.findRequiredViewAsType(source, R.id.tv_return_good_reason, "field 'tvReturnGoodReason'", TextView.class);
    target.tvRefundTotalAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_refund_total_amount2, "field 'tvRefundTotalAmount2'", TextView.class);
    target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super so the fields and listeners here are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first because the field is nulled before the activity's fields are
    // cleared.
    ReturnGoodRefundDetailActivity target = this.target;
    // Guards against a double unbind: the first call leaves target null, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvOperationTime = null;
    target.tvStatusDes = null;
    target.tvAddresseeName = null;
    target.tvAddresseePhone = null;
    target.tvAddresseeAddress = null;
    target.layoutAddresseeInfo = null;
    target.layoutHintAndOperation = null;
    target.tvHint01 = null;
    target.tvHint02 = null;
    target.tvHint03 = null;
    target.layoutFillinLogisticsNum = null;
    target.btnRevokeApply = null;
    target.btnUpdateApply = null;
    target.layoutOperation = null;
    target.layoutSeeReturnLogisticsInfo = null;
    target.recyclerView = null;
    target.layoutRefundInfo = null;
    target.layoutContactManufactor = null;
    target.layoutContactPlatform = null;
    target.tvRefundTotalAmount = null;
    target.layoutTotalAmount = null;
    target.tvReturnGoodReason = null;
    target.tvRefundTotalAmount2 = null;
    target.tvRefundTime = null;

    // Removing the listeners keeps the clicked views from holding the anonymous listeners, which
    // capture the activity, after unbinding.
    viewLayoutFillinLogisticsNum.setOnClickListener(null);
    viewLayoutFillinLogisticsNum = null;
    viewBtnRevokeApply.setOnClickListener(null);
    viewBtnRevokeApply = null;
    viewBtnUpdateApply.setOnClickListener(null);
    viewBtnUpdateApply = null;
    viewLayoutSeeReturnLogisticsInfo.setOnClickListener(null);
    viewLayoutSeeReturnLogisticsInfo = null;
    viewLayoutContactManufactor.setOnClickListener(null);
    viewLayoutContactManufactor = null;
    viewLayoutContactPlatform.setOnClickListener(null);
    viewLayoutContactPlatform = null;
  }
}
