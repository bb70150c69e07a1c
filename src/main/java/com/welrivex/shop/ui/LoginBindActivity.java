/*
 * Binds a third-party identity, received through the intent, to a phone-number account, and then
 * logs in with that phone number and password. The user fills in phone, SMS code and password.
 * Every text change re-runs isFormReady to enable or disable the login button, and a click
 * re-checks the form with validateForm, which also says what is wrong. Requesting an SMS code
 * swaps the code link for a progress bar during the call and starts its countdown on success. A
 * successful bindThridId call hands the phone number and the typed password to the inherited
 * loginWithPassword.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.mine.BindThridIdReq;
import com.welrivex.shop.https.request.mine.SendSingSms;
import com.welrivex.shop.ui.base.BaseLoginActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.CountDownTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定已有用户页面
 */
public class LoginBindActivity extends BaseLoginActivity {
    @BindView(R.id.et_phone_num)
    ClearEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    ClearEditText etSmsCode;
    @BindView(R.id.et_set_password)
    ClearEditText etSetPassword;
    @BindView(R.id.tv_get_sms_code)
    CountDownTextView tvGetSmsCode;
    @BindView(R.id.btn_login)
    AppCompatButton btnLogin;

    /**
     * Set once in onCreate from the "pracelabelObj" extra. The login click reads its user id and
     * type, so the activity expects that extra to be present.
     */
    private ThridUserBean thridUser;
    @BindView(R.id.progressBar_sendsms)
    ProgressBar progressBarSendsms;


    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.title_login_bind);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Reads the third-party user before any click can need it.
        loadThridUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_bind;
    }

    public void loadThridUser() {
        // If the extra is absent, thridUser stays null.
        if (getIntent() != null) {
            thridUser = getIntent().getParcelableExtra("pracelabelObj");
        }
    }

    /**
     * One handler covers all three inputs, so the button state follows the form after every edit,
     * including edits that clear a field.
     */
    @OnTextChanged({R.id.et_phone_num, R.id.et_sms_code, R.id.et_set_password})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnLogin.setEnabled(isFormReady());
    }


    @OnCheckedChanged(R.id.cb_show_password)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_show_password:
                // Checked shows the password as plain text and unchecked masks it. The cursor is
                // then moved back to the end of the text after the switch.
                etSetPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etSetPassword.setSelection(etSetPassword.getText().length());
                break;
        }
    }

    @OnClick({R.id.tv_get_sms_code, R.id.tv_forget_password, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms_code:
                // The phone number must pass the mobile check before a code is sent; otherwise a
                // toast asks for the phone number.
                if (ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
                    sendSmsCode(etPhoneNum.getText().toString());
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
                }
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.btn_login:
                if (validateForm()) {
                    // Arguments go in this order: password, SMS code, third-party id, third-party
                    // type, phone.
                    bindThridAccount(etSetPassword.getText().toString(), etSmsCode.getText().toString(), thridUser.getUserId(), thridUser.getType(), etPhoneNum.getText().toString());
                }
                break;
        }
    }

    /**
     * 表单是否有效
     *
     * @return 全部输入不为空校验通过返回TRUE,否则返回FALSE
     */
    public boolean isFormReady() {
        // Runs the same checks in the same order as validateForm, but silently, since it runs on
        // every keystroke. An empty phone, an invalid mobile number, an empty code or an empty
        // password each give false.
        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            return false;
        } else if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(etSmsCode.getText())) {
            return false;
        }
        if (StringUtils.isEmpty(etSetPassword.getText())) {
            return false;
        }
        return true;
    }

    /**
     * 表单验证
     *
     * @return 表单验证通过返回TRUE，否则返回FALSE
     */
    public boolean validateForm() {
        // Stops at the first failure with its own toast. For example, an empty phone asks for
        // input, while a non-empty but invalid phone reports a mobile-number error.
        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        } else if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_mobile_num_error));
            return false;
        }
        if (StringUtils.isEmpty(etSmsCode.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_sms_code));
            return false;
        }
        if (StringUtils.isEmpty(etSetPassword.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_set_password));
            return false;
        }
        return true;
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNum 手机号码
     */
    public void sendSmsCode(String phoneNum) {
        // The "bindThridId" tag marks the code as meant for this binding, which the bindThridId
        // request later submits.
        ApiClient.getInstance().getCommonApi().sendSingSms(new SendSingSms(phoneNum, "bindThridId"))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        progressBarSendsms.setVisibility(View.VISIBLE);
                        tvGetSmsCode.setVisibility(View.INVISIBLE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoginBindActivity.this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        // The countdown starts only when the server reports success.
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            tvGetSmsCode.startCountdown();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_sms_code_success));
                        } else {
                            // The server's message is preferred, with a fixed send-failed text
                            // when that message is empty.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.str_send_sing_sms_failed) : baseBean.getMessage());
                        }
                        // Success, server failure and the error consumer all restore the link and
                        // hide the progress bar.
                        progressBarSendsms.setVisibility(View.INVISIBLE);
                        tvGetSmsCode.setVisibility(View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_send_sing_sms_failed));
                        progressBarSendsms.setVisibility(View.INVISIBLE);
                        tvGetSmsCode.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * 绑定第三方用户信息
     *
     * @param password 要设置的密码
     * @param smsCode 验证码
     * @param userId  第三方用户ID
     * @param type    第三方用户类型
     * @param phoneNum 手机号码
     */
    public void bindThridAccount(final String password, String smsCode, String userId, String type, final String phoneNum) {
        // The loading indicator is shown directly before the request here rather than through
        // doOnSubscribe.
        showLoading(getString(R.string.str_login_ing));
        // The password is sent in the form returned by RequestSigner.signSortedParams. The
        // untransformed value stays in the final parameter for loginWithPassword on success.
        ApiClient.getInstance().getAccountApi().bindThridId(new BindThridIdReq(RequestSigner.signSortedParams(password), smsCode, userId, type, phoneNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoginBindActivity.this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        // The indicator is hidden before branching, so loginWithPassword starts
                        // with it hidden and a failure leaves nothing showing.
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            loginWithPassword(phoneNum, password);
                        } else {
                            // The server's message is preferred, with a fixed bind-failed text
                            // when that message is empty.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_bing_thridId_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_bing_thridId_failed));
                    }
                });
    }
}
