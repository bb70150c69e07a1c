/*
 * Connects SelectLoginTypeActivity to its layout. The constructor looks up the background image
 * and the four clickable views by id, stores the image in the activity and the clickable views in
 * its own fields, and routes every click to onViewClicked. unbind reverses this by detaching the
 * listeners and clearing the references, and it can run only once.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectLoginTypeActivity_ViewBinding implements Unbinder {
  private SelectLoginTypeActivity target;

  private View viewCardPhoneLogin;

  private View viewCardWechatLogin;

  private View viewCardQqLogin;

  private View viewImgSeeAgreement;

  @UiThread
  public SelectLoginTypeActivity_ViewBinding(SelectLoginTypeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field or method if the id is missing
    // from the layout.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card_phone_login, "method 'onViewClicked'");
    viewCardPhoneLogin = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so one tap starts
    // one login flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_wecha_login, "method 'onViewClicked'");
    viewCardWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_qq_login, "method 'onViewClicked'");
    viewCardQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_see_welrivex_agreement, "method 'onViewClicked'");
    viewImgSeeAgreement = view;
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
    SelectLoginTypeActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    viewCardPhoneLogin.setOnClickListener(null);
    viewCardPhoneLogin = null;
    viewCardWechatLogin.setOnClickListener(null);
    viewCardWechatLogin = null;
    viewCardQqLogin.setOnClickListener(null);
    viewCardQqLogin = null;
    viewImgSeeAgreement.setOnClickListener(null);
    viewImgSeeAgreement = null;
  }
}
