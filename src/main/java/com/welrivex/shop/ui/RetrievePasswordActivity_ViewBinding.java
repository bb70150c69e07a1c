/*
 * Connects RetrievePasswordActivity to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the activity, then attaches listeners that
 * forward clicks to onClick and check changes to onCheckedChanged. The views that carry listeners
 * are also kept here so unbind can detach them later. unbind reverses this work once: it clears
 * every bound field and listener and refuses a second call.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.CountDownTextView;

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  private RetrievePasswordActivity target;

  /**
   * These five fields are views that received a listener; they are held only so unbind can remove
   * those listeners again.
   */
  private View viewGetSmsCode;

  private View viewNextStep;

  private View viewShowNewPassword;

  private View viewShowConfirmPassword;

  private View viewComplete;

  /**
   * Each lookup throws if its id is not found under source, and the description string names the
   * field and method in that error.
   */
  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ClearEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", ClearEditText.class);
    // findRequiredView is used instead of findRequiredViewAsType when the view also needs a
    // listener, so the uncast View can be both stored and wired.
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onClick'");
    target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", CountDownTextView.class);
    viewGetSmsCode = view;
    // Clicks pass through a DebouncingOnClickListener, which drops clicks that arrive too close
    // together, before reaching target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", AppCompatButton.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutFirstStep = Utils.findRequiredViewAsType(source, R.id.layout_first_step, "field 'layoutFirstStep'", LinearLayout.class);
    target.etSetNewPassword = Utils.findRequiredViewAsType(source, R.id.et_set_new_password, "field 'etSetNewPassword'", ClearEditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.cb_show_new_password, "field 'cbShowNewPassword' and method 'onCheckedChanged'");
    target.cbShowNewPassword = Utils.castView(view, R.id.cb_show_new_password, "field 'cbShowNewPassword'", CheckBox.class);
    viewShowNewPassword = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_show_confirm_password, "field 'cbShowConfirmPassword' and method 'onCheckedChanged'");
    target.cbShowConfirmPassword = Utils.castView(view, R.id.cb_show_confirm_password, "field 'cbShowConfirmPassword'", CheckBox.class);
    viewShowConfirmPassword = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", AppCompatButton.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last views get no listener, so only their fields are set.
    target.tvPhontConnectCustomService = Utils.findRequiredViewAsType(source, R.id.tv_phont_connect_custom_service, "field 'tvPhontConnectCustomService'", TextView.class);
    target.layoutSeondStep = Utils.findRequiredViewAsType(source, R.id.layout_seond_step, "field 'layoutSeondStep'", LinearLayout.class);
    target.progressBarSendsms = Utils.findRequiredViewAsType(source, R.id.progressBar_sendsms, "field 'progressBarSendsms'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvGetSmsCode = null;
    target.btnNextStep = null;
    target.layoutFirstStep = null;
    target.etSetNewPassword = null;
    target.etConfirmPassword = null;
    target.cbShowNewPassword = null;
    target.cbShowConfirmPassword = null;
    target.btnComplete = null;
    target.tvPhontConnectCustomService = null;
    target.layoutSeondStep = null;
    target.progressBarSendsms = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // refers to the target activity.
    viewGetSmsCode.setOnClickListener(null);
    viewGetSmsCode = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    ((CompoundButton) viewShowNewPassword).setOnCheckedChangeListener(null);
    viewShowNewPassword = null;
    ((CompoundButton) viewShowConfirmPassword).setOnCheckedChangeListener(null);
    viewShowConfirmPassword = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
