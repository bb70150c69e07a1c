/*
 * Connects ManufactorInfoActivity's view fields to views found under a given source view and sends
 * clicks on the three clickable layouts to its onViewClicked. The constructor looks up each id as
 * required and checks its type, so a missing or wrongly typed view fails at bind time rather than
 * later. unbind undoes this by clearing the fields and click listeners, and a second call throws.
 */
package com.welrivex.shop.ui.manufactor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ManufactorInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private ManufactorInfoActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach the view to remove its listener
   * after those fields are cleared.
   */
  private View viewLayoutAttention;

  private View viewLayoutContactManufactor;

  private View viewLayoutCertificatesInfo;

  /**
   * source is the root searched for ids; the activity passes its inflated header view, not its
   * content view.
   */
  @UiThread
  public ManufactorInfoActivity_ViewBinding(final ManufactorInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent under source or the view has a different
    // type; the quoted text names the field in that failure's message.
    target.imgManufactorLogo = Utils.findRequiredViewAsType(source, R.id.img_manufactor_logo, "field 'imgManufactorLogo'", ImageView.class);
    target.tvManufactorName = Utils.findRequiredViewAsType(source, R.id.tv_manufactor_name, "field 'tvManufactorName'", TextView.class);
    target.imgBond = Utils.findRequiredViewAsType(source, R.id.img_bond, "field 'imgBond'", ImageView.class);
    target.imgAttention = Utils.findRequiredViewAsType(source, R.id.img_attention, "field 'imgAttention'", ImageView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    // The description names both the field and the click method, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.layout_attention, "field 'layoutAttention' and method 'onViewClicked'");
    target.layoutAttention = Utils.castView(view, R.id.layout_attention, "field 'layoutAttention'", LinearLayout.class);
    viewLayoutAttention = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvProductNum'", TextView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_contact_manufactor, "field 'layoutContactManufactor' and method 'onViewClicked'");
    target.layoutContactManufactor = Utils.castView(view, R.id.layout_contact_manufactor, "field 'layoutContactManufactor'", RelativeLayout.class);
    viewLayoutContactManufactor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_certificates_info, "field 'layoutCertificatesInfo' and method 'onViewClicked'");
    target.layoutCertificatesInfo = Utils.castView(view, R.id.layout_certificates_info, "field 'layoutCertificatesInfo'", RelativeLayout.class);
    viewLayoutCertificatesInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutManufactorIntroduction = Utils.findRequiredViewAsType(source, R.id.layout_manufactor_introduction, "field 'layoutManufactorIntroduction'", RelativeLayout.class);
    target.recyclerViewFactoryScene = Utils.findRequiredViewAsType(source, R.id.recyclerView_factory_scene, "field 'recyclerViewFactoryScene'", RecyclerView.class);
    target.tvRecommentDes = Utils.findRequiredViewAsType(source, R.id.tv_recomment_des, "field 'tvRecommentDes'", TextView.class);
    target.tvManufactorIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_manufactor_introduction, "field 'tvManufactorIntroduction'", TextView.class);
    target.tvLocatedArea = Utils.findRequiredViewAsType(source, R.id.tv_located_area, "field 'tvLocatedArea'", TextView.class);
    target.tvOpeningTime = Utils.findRequiredViewAsType(source, R.id.tv_opening_time, "field 'tvOpeningTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManufactorInfoActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the header views.
    target.imgManufactorLogo = null;
    target.tvManufactorName = null;
    target.imgBond = null;
    target.imgAttention = null;
    target.tvAttention = null;
    target.layoutAttention = null;
    target.tvProductNum = null;
    target.tvAttentionNum = null;
    target.layoutContactManufactor = null;
    target.textView2 = null;
    target.layoutCertificatesInfo = null;
    target.layoutManufactorIntroduction = null;
    target.recyclerViewFactoryScene = null;
    target.tvRecommentDes = null;
    target.tvManufactorIntroduction = null;
    target.tvLocatedArea = null;
    target.tvOpeningTime = null;

    // The listeners reference the activity, so removing them keeps the views from holding it.
    viewLayoutAttention.setOnClickListener(null);
    viewLayoutAttention = null;
    viewLayoutContactManufactor.setOnClickListener(null);
    viewLayoutContactManufactor = null;
    viewLayoutCertificatesInfo.setOnClickListener(null);
    viewLayoutCertificatesInfo = null;
  }
}
