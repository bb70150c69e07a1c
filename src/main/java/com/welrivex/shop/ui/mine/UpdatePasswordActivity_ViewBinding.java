/*
 * Binds UpdatePasswordActivity's views and listeners for ButterKnife. The constructor looks up
 * each view in the given source, checks its type, stores it in the activity's field, and wires
 * click and checked-change listeners that forward to the activity's onClick and onCheckedChanged.
 * Each view that carries a listener is also kept in a private field so unbind can detach the
 * listener later. unbind clears every activity field and listener and can succeed only once; a
 * second call throws IllegalStateException.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.CountDownTextView;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private UpdatePasswordActivity target;

    /**
     * These six keep the listener-carrying views after the activity's fields are nulled, so unbind
     * can still detach their listeners.
     */
    private View viewGetSmsCode;
    private View viewNextStep;
    private View viewComplete;
    private View viewShowOldPassword;
    private View viewShowNewPassword;
    private View viewShowConfirmPassword;

    /**
     * Runs on the UI thread. Each required lookup throws, with the quoted field description in the
     * message, if the id is missing from source or the view has the wrong type.
     */
    @UiThread
    public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a listener.
        View view;
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ClearEditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", ClearEditText.class);
        // The description names both the field and the method, so a missing view is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onClick'");
        // castView checks that the found view really is a CountDownTextView before it is stored.
        target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", CountDownTextView.class);
        viewGetSmsCode = view;
        // DebouncingOnClickListener drops a click that arrives right after another, then calls
        // doClick, which forwards to the activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressBarSendsms = Utils.findRequiredViewAsType(source, R.id.progressBar_sendsms, "field 'progressBarSendsms'", ProgressBar.class);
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
        target.etSetOldPassword = Utils.findRequiredViewAsType(source, R.id.et_set_old_password, "field 'etSetOldPassword'", ClearEditText.class);
        // The checkboxes get a plain OnCheckedChangeListener with no debounce, so every toggle
        // reaches the activity's onCheckedChanged.
        view = Utils.findRequiredView(source, R.id.cb_show_old_password, "field 'cbShowOldPassword' and method 'onCheckedChanged'");
        target.cbShowOldPassword = Utils.castView(view, R.id.cb_show_old_password, "field 'cbShowOldPassword'", CheckBox.class);
        viewShowOldPassword = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        target.etSetNewPassword = Utils.findRequiredViewAsType(source, R.id.et_set_new_password, "field 'etSetNewPassword'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.cb_show_new_password, "field 'cbShowNewPassword' and method 'onCheckedChanged'");
        target.cbShowNewPassword = Utils.castView(view, R.id.cb_show_new_password, "field 'cbShowNewPassword'", CheckBox.class);
        viewShowNewPassword = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.cb_show_confirm_password, "field 'cbShowConfirmPassword' and method 'onCheckedChanged'");
        target.cbShowConfirmPassword = Utils.castView(view, R.id.cb_show_confirm_password, "field 'cbShowConfirmPassword'", CheckBox.class);
        viewShowConfirmPassword = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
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
        // layoutSeondStep has no listener, so it needs no private field for unbind.
        target.layoutSeondStep = Utils.findRequiredViewAsType(source, R.id.layout_seond_step, "field 'layoutSeondStep'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        // A null target means unbind has already run; repeating it fails here instead of touching
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later call stops at the guard above.
        this.target = null;

        target.etPhoneNum = null;
        target.etSmsCode = null;
        target.tvGetSmsCode = null;
        target.progressBarSendsms = null;
        target.btnNextStep = null;
        target.layoutFirstStep = null;
        target.etSetOldPassword = null;
        target.cbShowOldPassword = null;
        target.etSetNewPassword = null;
        target.cbShowNewPassword = null;
        target.etConfirmPassword = null;
        target.cbShowConfirmPassword = null;
        target.btnComplete = null;
        target.layoutSeondStep = null;

        // The views' listeners are removed through the saved views, because the matching activity
        // fields were set to null above.
        viewGetSmsCode.setOnClickListener(null);
        viewGetSmsCode = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        ((CompoundButton) viewShowOldPassword).setOnCheckedChangeListener(null);
        viewShowOldPassword = null;
        ((CompoundButton) viewShowNewPassword).setOnCheckedChangeListener(null);
        viewShowNewPassword = null;
        ((CompoundButton) viewShowConfirmPassword).setOnCheckedChangeListener(null);
        viewShowConfirmPassword = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
    }
}
