/*
 * Connects the views and listeners of a RegisterActivity to its inflated layout and tears them
 * down again. The constructor looks up each view by id, casts it to the field's type, and attaches
 * click or checked-change listeners that forward to the activity's onClick and onCheckedChanged.
 * Each view that carries a listener is also kept in a field of its own, so unbind can detach that
 * listener after the activity's fields are nulled.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.CountDownTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Listener-bearing views are held here independently of the activity's fields, which unbind
   * clears first.
   */
  private View tvGetSmsCodeView;
  private View cbShowPasswordView;
  private View checkBoxAgreementView;
  private View btnRegisterView;
  private View tvPhontConnectCustomServiceView;
  private View tvAgreementView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must define all of these ids.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ClearEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onClick'");
    target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", CountDownTextView.class);
    tvGetSmsCodeView = view;
    // A debouncing listener ignores clicks that arrive before its re-enable, posted to the main
    // thread, has run, so a rapid double tap normally sends one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSetPassword = Utils.findRequiredViewAsType(source, R.id.et_set_password, "field 'etSetPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.cb_show_password, "field 'cbShowPassword' and method 'onCheckedChanged'");
    target.cbShowPassword = Utils.castView(view, R.id.cb_show_password, "field 'cbShowPassword'", CheckBox.class);
    cbShowPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_agreement, "field 'checkBoxAgreement' and method 'onCheckedChanged'");
    target.checkBoxAgreement = Utils.castView(view, R.id.cb_agreement, "field 'checkBoxAgreement'", CheckBox.class);
    checkBoxAgreementView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", AppCompatButton.class);
    btnRegisterView = view;
    // Debounced like the code button, so a quick double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phont_connect_custom_service, "field 'tvPhontConnectCustomService' and method 'onClick'");
    target.tvPhontConnectCustomService = Utils.castView(view, R.id.tv_phont_connect_custom_service, "field 'tvPhontConnectCustomService'", TextView.class);
    tvPhontConnectCustomServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    target.progressBarSendsms = Utils.findRequiredViewAsType(source, R.id.progressBar_sendsms, "field 'progressBarSendsms'", ProgressBar.class);
    // The agreement text has no field in the activity; it is looked up only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvGetSmsCode = null;
    target.etSetPassword = null;
    target.cbShowPassword = null;
    target.checkBoxAgreement = null;
    target.btnRegister = null;
    target.tvPhontConnectCustomService = null;
    target.etInvitationCode = null;
    target.progressBarSendsms = null;

    // Listeners are removed after the activity fields are nulled; the retained view references
    // make this possible and are dropped afterwards.
    tvGetSmsCodeView.setOnClickListener(null);
    tvGetSmsCodeView = null;
    ((CompoundButton) cbShowPasswordView).setOnCheckedChangeListener(null);
    cbShowPasswordView = null;
    ((CompoundButton) checkBoxAgreementView).setOnCheckedChangeListener(null);
    checkBoxAgreementView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvPhontConnectCustomServiceView.setOnClickListener(null);
    tvPhontConnectCustomServiceView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
