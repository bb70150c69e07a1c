/*
 * Registers a new account by phone number, SMS code and password, optionally linked to a
 * third-party user passed in the launch intent. onCreate reads that third-party user and restores
 * the SMS resend countdown from a timestamp kept in preferences. Tapping the code button sends an
 * SMS request; on success it starts the countdown and saves the timestamp. Tapping register runs
 * validateInputs and then register, which submits the request and, on success, logs in with the
 * same phone and password; both network calls are dropped when the activity is destroyed.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.mine.RegisterReqBean;
import com.welrivex.shop.https.request.mine.SendSingSms;
import com.welrivex.shop.ui.base.BaseLoginActivity;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.CountDownTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 注册
 */
public class RegisterActivity extends BaseLoginActivity {

    @BindView(R.id.et_phone_num)
    ClearEditText etPhoneNum;

    @BindView(R.id.et_sms_code)
    ClearEditText etSmsCode;

    @BindView(R.id.tv_get_sms_code)
    CountDownTextView tvGetSmsCode;

    @BindView(R.id.et_set_password)
    ClearEditText etSetPassword;

    @BindView(R.id.cb_show_password)
    CheckBox cbShowPassword;

    @BindView(R.id.cb_agreement)
    CheckBox checkBoxAgreement;

    @BindView(R.id.btn_register)
    AppCompatButton btnRegister;

    @BindView(R.id.tv_phont_connect_custom_service)
    TextView tvPhontConnectCustomService;

    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;

    @BindView(R.id.progressBar_sendsms)
    ProgressBar progressBarSendsms;







    /**
     * 第三方用户信息
     */
    private ThridUserBean thirdUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar(CustomTitleBar mTitleBar) {
        mTitleBar.setTitle(getString(R.string.str_phont_quick_register));
        mTitleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The third-party user is read before any registration can start; restoring the countdown
        // here restarts the remaining time if the activity is recreated within 60 seconds of a
        // send.
        initThirdUser();
        restoreSmsCountdown();
    }

    /**
     * 获取第三方信息
     */
    public void initThirdUser() {
        if (getIntent() != null) {
            // Stays null when the extra "pracelabelObj" is absent, which makes register send a
            // plain password registration.
            thirdUser = getIntent().getParcelableExtra("pracelabelObj");
        }
    }

    @OnClick({R.id.tv_get_sms_code, R.id.tv_agreement, R.id.btn_register, R.id.tv_phont_connect_custom_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms_code:
                // The phone number is sent without running validateInputs, so its format is not
                // checked on the client before the SMS request.
                sendSmsCode(etPhoneNum.getText().toString());
                break;
            case R.id.tv_agreement:
                // Opens the registration agreement in the in-app WebView with a localized title.
                startActivity(PubWebViewActivity.newIntent(this,
                        getString(R.string.title_register_agreement), "https://www.shop.example/openwx/staticHtml/register.html"));
                break;
            case R.id.btn_register:
                // Registration proceeds only when every field check passes; the invitation code is
                // passed through as typed, even when empty.
                if (validateInputs()) {
                    register(etSmsCode.getText().toString(), etInvitationCode.getText().toString(),
                            etPhoneNum.getText().toString(), etSetPassword.getText().toString());
                }
                break;
            case R.id.tv_phont_connect_custom_service:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.str_customer_service_phone)));
                // ACTION_DIAL only fills in the dialer, so the user still places the call
                // themselves.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @OnCheckedChanged({R.id.cb_show_password, R.id.cb_agreement})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        switch (compoundButton.getId()) {
            case R.id.cb_show_password:
                //显示明文密码
                etSetPassword.setTransformationMethod(isCheck ?
                        HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back after
                // the last character.
                etSetPassword.setSelection(etSetPassword.getText().length());
                break;
            case R.id.cb_agreement:
                // The register button follows the agreement checkbox, so registering requires the
                // agreement to be checked.
                btnRegister.setEnabled(isCheck);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复发送短信倒计时
     */
    public void restoreSmsCountdown() {
        // The timestamp is written by sendSmsCode after a successful send; 0 means no send has
        // been recorded.
        long lastRegisterSMSTime = PrefsUtils.getLong(getApplicationContext(), "lastRegisterSMSTime", 0L);
        if (lastRegisterSMSTime > 0) {
            long currentTime = System.currentTimeMillis();
            // Elapsed whole seconds since that send. For example, a send 25,400 ms ago gives 25
            // and a countdown of 35; after 60 seconds or more, no countdown is started.
            int time = (int) ((currentTime - lastRegisterSMSTime) / 1000);
            if (time < 60 ) {
                tvGetSmsCode.startCountdown(60 - time);
            }
        }
    }

    /**
     * 验证输入
     */
    public boolean validateInputs() {
        // Checks run in this order and stop at the first failure, showing one toast: empty phone,
        // invalid phone format, empty SMS code, empty password, then a password shorter than 6
        // characters. So five characters are rejected and six are accepted.
        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        }
        if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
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
        if (etSetPassword.getText().length() < 6) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_hint_message));
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     * @param phoneNum 手机号
     */
    public void sendSmsCode(String phoneNum) {
        ApiClient.getInstance().getCommonApi().sendSingSms(new SendSingSms(phoneNum, "register"))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        progressBarSendsms.setVisibility(View.VISIBLE);
                        tvGetSmsCode.setVisibility(View.INVISIBLE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // On success the old code is cleared, the countdown starts, and the
                            // send time is saved for restoreSmsCountdown.
                            etSmsCode.setText("");
                            tvGetSmsCode.startCountdown();
                            PrefsUtils.putLong(getApplicationContext(), "lastRegisterSMSTime", System.currentTimeMillis());
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_sms_code_success));
                        } else {
                            // A server failure shows the server's message, or a generic failure
                            // text when that message is empty.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage())
                                    ? getString(R.string.str_send_sing_sms_failed) : baseBean.getMessage());
                        }
                        // Both callbacks restore the button and hide the spinner, since
                        // doOnSubscribe hid the button for the duration of the request.
                        progressBarSendsms.setVisibility(View.INVISIBLE);
                        tvGetSmsCode.setVisibility(View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_send_sing_sms_failed));
                        progressBarSendsms.setVisibility(View.INVISIBLE);
                        tvGetSmsCode.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 注册
     * @param smsCode 验证码
     * @param invitationCode 推荐码
     * @param phoneNum 手机号
     * @param password 密码
     */
    public void register(String smsCode, String invitationCode, final String phoneNum, final String password) {
        // Only the MD5 digest of the password goes into the request, while the plain password is
        // kept for the login that follows success.
        RegisterReqBean reqBean = new RegisterReqBean(smsCode, 1, invitationCode, phoneNum, Crypto.Md5.md5(password));

        // A third-party user overrides the type and adds their id, nickname and avatar; otherwise
        // the type is "pwd".
        if (thirdUser != null) {
            //第三方登录注册
            reqBean.setType(thirdUser.getType());
            reqBean.setThridId(thirdUser.getUserId());
            reqBean.setNickname(thirdUser.getUserName());
            reqBean.setHeadPicourl(thirdUser.getUserIcon());
        } else {
            reqBean.setType("pwd");
        }
        ApiClient.getInstance().getAccountApi().register(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Shows the loading indicator when the request is subscribed; each failure
                        // path below hides it again.
                        showLoading(getString(R.string.str_registe_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_success));
                            // hideLoading is not called on this path; the indicator stays up while
                            // loginWithPassword runs with the plain password.
                            loginWithPassword(phoneNum, password);
                        } else {
                            hideLoading();
                            // The error text comes from ResultCode, mapped from the server's code,
                            // not from the response message.
                            ToastUtils.showToast(getApplicationContext(), ResultCode.getValue(baseBean.getCode()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_failed));
                    }
                });
    }
}
