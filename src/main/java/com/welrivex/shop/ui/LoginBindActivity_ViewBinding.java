/*
 * Binds the login-bind screen's views onto the target activity and wires their listeners to the
 * activity's handler methods. Text changes in the phone, SMS-code and password fields all go to
 * one onTextChanged method. Clicks on the get-code, login and forget-password views go to
 * onViewClicked, and the show-password checkbox goes to onCheckedChanged. Each listener-bearing
 * view is kept next to its listener so that unbind can detach exactly what the constructor
 * attached. unbind works only once because it clears target, and a second call throws
 * IllegalStateException.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.CountDownTextView;

public class LoginBindActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is how unbind detects that
     * bindings were already cleared.
     */
    private LoginBindActivity target;
    private View phoneNumView;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher phoneNumWatcher;
    private View smsCodeView;
    private TextWatcher smsCodeWatcher;
    private View setPasswordView;
    private TextWatcher setPasswordWatcher;
    private View getSmsCodeView;
    private View loginView;
    private View showPasswordView;
    private View forgetPasswordView;

    @UiThread
    public LoginBindActivity_ViewBinding(final LoginBindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum' and method 'onTextChanged'");
        target.etPhoneNum = Utils.castView(view, R.id.et_phone_num, "field 'etPhoneNum'", ClearEditText.class);
        phoneNumView = view;
        // Only onTextChanged forwards; before and after are no-ops. All three field watchers call
        // the same target method, and its parameters do not say which field changed.
        phoneNumWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumWatcher);
        view = Utils.findRequiredView(source, R.id.et_sms_code, "field 'etSmsCode' and method 'onTextChanged'");
        target.etSmsCode = Utils.castView(view, R.id.et_sms_code, "field 'etSmsCode'", ClearEditText.class);
        smsCodeView = view;
        smsCodeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(smsCodeWatcher);
        // The progress bar gets no listener, so no view reference is kept and unbind only nulls
        // the field.
        target.progressBarSendsms = Utils.findRequiredViewAsType(source, R.id.progressBar_sendsms, "field 'progressBarSendsms'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.et_set_password, "field 'etSetPassword' and method 'onTextChanged'");
        target.etSetPassword = Utils.castView(view, R.id.et_set_password, "field 'etSetPassword'", ClearEditText.class);
        setPasswordView = view;
        setPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(setPasswordWatcher);
        view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onViewClicked'");
        target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", CountDownTextView.class);
        getSmsCodeView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a
        // double tap does not request two SMS codes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", AppCompatButton.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The checkbox is bound for its method only, so the target has no field for it; the cast
        // to CompoundButton fails if the layout uses another view type.
        view = Utils.findRequiredView(source, R.id.cb_show_password, "method 'onCheckedChanged'");
        showPasswordView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Bound for its click method only; it shares onViewClicked with the other buttons, so the
        // target must switch on the view id.
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and cleared before the views are released, so a repeated
        // call fails fast on the null check.
        LoginBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping references to detached views after
        // unbinding.
        target.etPhoneNum = null;
        target.etSmsCode = null;
        target.progressBarSendsms = null;
        target.etSetPassword = null;
        target.tvGetSmsCode = null;
        target.btnLogin = null;

        ((TextView) phoneNumView).removeTextChangedListener(phoneNumWatcher);
        // Each watcher is removed before its references are dropped; after that, the fields no
        // longer forward text changes.
        phoneNumWatcher = null;
        phoneNumView = null;
        ((TextView) smsCodeView).removeTextChangedListener(smsCodeWatcher);
        smsCodeWatcher = null;
        smsCodeView = null;
        ((TextView) setPasswordView).removeTextChangedListener(setPasswordWatcher);
        setPasswordWatcher = null;
        setPasswordView = null;
        // Clearing click listeners releases the anonymous listeners, which hold the target.
        getSmsCodeView.setOnClickListener(null);
        getSmsCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
        showPasswordView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
