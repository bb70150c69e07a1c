/*
 * Walks a user through resetting a forgotten password in two steps on one screen. Step one sends
 * an SMS code to a validated phone number, keeps the returned MessageRecord and the send time in
 * preferences, then asks the server to verify the typed code against that record's id. A
 * successful check slides step one out and step two in. Step two validates the two password fields
 * and submits the code, phone number and the new password passed through Crypto.Md5.md5. The saved
 * send time lets a reopened screen resume the resend countdown, and each request is disposed when
 * the activity is destroyed.
 */
package com.welrivex.shop.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.welrivex.shop.bean.MessageRecord;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.mine.GetBackPwdReq;
import com.welrivex.shop.https.request.mine.SendSingSms;
import com.welrivex.shop.https.request.mine.SendVerificationReq;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.ui.base.BaseEditActivity;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.CountDownTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The bound view fields below stay null until ButterKnife.bind runs in onCreate, so no method that
 * touches them may run before that.
 */
public class RetrievePasswordActivity extends BaseEditActivity {

    @BindView(R.id.et_phone_num)
    ClearEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    ClearEditText etSmsCode;
    @BindView(R.id.tv_get_sms_code)
    CountDownTextView tvGetSmsCode;
    @BindView(R.id.btn_next_step)
    AppCompatButton btnNextStep;
    @BindView(R.id.layout_first_step)
    LinearLayout layoutFirstStep;
    @BindView(R.id.et_set_new_password)
    ClearEditText etSetNewPassword;
    @BindView(R.id.et_confirm_password)
    ClearEditText etConfirmPassword;
    @BindView(R.id.cb_show_new_password)
    CheckBox cbShowNewPassword;
    @BindView(R.id.cb_show_confirm_password)
    CheckBox cbShowConfirmPassword;
    @BindView(R.id.btn_complete)
    AppCompatButton btnComplete;
    @BindView(R.id.tv_phont_connect_custom_service)
    TextView tvPhontConnectCustomService;
    @BindView(R.id.layout_seond_step)
    LinearLayout layoutSeondStep;
    @BindView(R.id.progressBar_sendsms)
    ProgressBar progressBarSendsms;

    /**
     * Server record from the last successful SMS send. It is null until then, which checkSmsInput
     * treats as no code requested yet, and its id ties the verify request to that send; a later
     * successful send replaces it.
     */
    private MessageRecord messageRecord;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_retrieve_password));
        // The back button closes the whole screen, even while step two is showing.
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
        // Binding has to come before resumeSmsCountDown, which uses tvGetSmsCode.
        ButterKnife.bind(this);
        resumeSmsCountDown();
    }

    /**
     * 恢复验证码倒计时
     */
    public void resumeSmsCountDown() {
        // The default of 0, returned when nothing was saved, means no code was ever sent from this
        // screen, so no countdown is resumed.
        long lastSmsTime = PrefsUtils.getLong(getApplicationContext(),
                "lastRetrievePwdSMSTime", 0L);
        if (lastSmsTime > 0) {
            // Elapsed whole seconds since the last send. For example, a send 25 000 ms ago gives
            // gap 25, so the countdown restarts at 35 and the send view stays locked for the rest
            // of the 60-second window; at 60 or more nothing is started.
            int gap = (int) ((System.currentTimeMillis() - lastSmsTime) / 1000);
            if (gap < 60) {
                tvGetSmsCode.startCountdown(60 - gap);
            }
        }
    }

    @OnCheckedChanged({R.id.cb_show_new_password, R.id.cb_show_confirm_password})
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.cb_show_new_password:
                // HideReturnsTransformationMethod shows the text as typed, while
                // PasswordTransformationMethod masks it.
                etSetNewPassword.setTransformationMethod(checked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Swapping the transformation can move the cursor, so it is put back at the end of
                // the text.
                etSetNewPassword.setSelection(etSetNewPassword.getText().length());
                break;
            case R.id.cb_show_confirm_password:
                etConfirmPassword.setTransformationMethod(checked ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                break;
        }
    }

    @OnClick({R.id.tv_get_sms_code, R.id.btn_next_step, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms_code:
                // A badly formed number is rejected here, so no SMS request is made for it.
                if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.error_mobile_num_error));
                    return;
                }
                sendSmsCode(etPhoneNum.getText().toString());
                break;
            case R.id.btn_next_step:
                // Verification needs the id from the last SMS send, so checkSmsInput first makes
                // sure messageRecord is set before its id is read.
                if (checkSmsInput()) {
                    checkVerificationCode(
                            messageRecord.getId(),
                            etSmsCode.getText().toString(),
                            etPhoneNum.getText().toString()
                    );
                }
                break;
            case R.id.btn_complete:
                // The complete button sits in step two, which showSecondStep reveals after a
                // successful code check. The same SMS code and phone number are sent again
                // together with the new password.
                if (checkPasswordInput()) {
                    submitNewPassword(etSmsCode.getText().toString(),
                            etPhoneNum.getText().toString(),
                            etSetNewPassword.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: an SMS was
     * requested, the phone field is filled, it is a valid mobile number, and the code field is
     * filled.
     */
    public boolean checkSmsInput() {
        if (messageRecord == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_get_sms_code));
            return false;
        }
        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        }
        if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_right_phone_num));
            return false;
        }
        if (StringUtils.isEmpty(etSmsCode.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_sms_code));
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty or short new password, an empty confirmation or a mismatch, one toast per
     * case. Length counts characters: "abc12" (5) fails and "abc123" (6) passes.
     */
    public boolean checkPasswordInput() {
        if (StringUtils.isEmpty(etSetNewPassword.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_set_new_password));
            return false;
        }
        if (etSetNewPassword.getText().length() < 6) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_hint_message));
            return false;
        }
        if (StringUtils.isEmpty(etConfirmPassword.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_confirm_new_password));
            return false;
        }
        if (!etConfirmPassword.getText().toString()
                .equals(etSetNewPassword.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_two_password_not_same));
            return false;
        }
        return true;
    }

    public void showSecondStep() {
        // Both layouts move by one screen width at the same time over 300 ms. On a 1080-pixel-wide
        // screen step one goes from 0 to -1080 while step two comes in from 1080 to 0.
        int width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator objectAnimator1 = ObjectAnimator
                .ofFloat(layoutFirstStep, "translationX", 0, -width)
                .setDuration(300);
        // Step two must be visible before its animation starts, or it would slide in unseen.
        layoutSeondStep.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator2 = ObjectAnimator
                .ofFloat(layoutSeondStep, "translationX", width, 0)
                .setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    public void sendSmsCode(String phoneNum) {
        // Requests an SMS code for the phone number. Results come back on the main thread, and the
        // subscription is dropped when the activity is destroyed, so no callback touches views
        // after that.
        ApiClient.getInstance().getCommonApi()
                .sendSingSms(new SendSingSms(phoneNum, "pwd"))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        // Because doOnSubscribe sits below subscribeOn, this runs on the thread
                        // that subscribes, here the UI thread of the click. Hiding the send view
                        // also blocks repeat taps while the request is running.
                        progressBarSendsms.setVisibility(View.VISIBLE);
                        tvGetSmsCode.setVisibility(View.INVISIBLE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<MessageRecord>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<BaseBean<MessageRecord>>() {
                            @Override
                            public void accept(@NonNull BaseBean<MessageRecord> baseBean) {
                                // On success the record is kept for the verify step, the countdown
                                // starts, and the send time is stored so resumeSmsCountDown can
                                // pick it up if the screen is opened again.
                                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                    messageRecord = baseBean.getContent();
                                    tvGetSmsCode.startCountdown();
                                    PrefsUtils.putLong(getApplicationContext(),
                                            "lastRetrievePwdSMSTime",
                                            System.currentTimeMillis());
                                    ToastUtils.showToast(getApplicationContext(),
                                            getString(R.string.str_sms_code_success));
                                } else {
                                    // A failure code shows the server's message, or a fixed
                                    // fallback when that message is empty. messageRecord keeps any
                                    // earlier value.
                                    ToastUtils.showToast(getApplicationContext(),
                                            StringUtils.isEmpty(baseBean.getMessage()) ?
                                                    getString(R.string.str_send_sing_sms_failed) :
                                                    baseBean.getMessage());
                                }
                                // Both outcomes hide the spinner and bring back the send view, as
                                // the error path below also does, so a finished request leaves the
                                // button usable.
                                progressBarSendsms.setVisibility(View.INVISIBLE);
                                tvGetSmsCode.setVisibility(View.VISIBLE);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                // Any thrown error is turned into text by
                                // DeviceUtils.getErrorMessage, with the send-failed string as the
                                // fallback.
                                throwable.printStackTrace();
                                ToastUtils.showToast(getApplicationContext(),
                                        DeviceUtils.getErrorMessage(
                                                getApplicationContext(),
                                                throwable,
                                                getString(R.string.str_send_sing_sms_failed)
                                        ));
                                progressBarSendsms.setVisibility(View.INVISIBLE);
                                tvGetSmsCode.setVisibility(View.VISIBLE);
                            }
                        }
                );
    }

    public void checkVerificationCode(long id, final String authCode, final String mobile) {
        // Its nextConsumer, errorConsumer and completeAction are handed to subscribe below, and
        // the overridden onSuccess and onFailure hold this screen's handling of the result.
        final ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseBean>(this, getString(R.string.str_checking)) {

            @Override
            protected void onSuccess(BaseBean baseBean) {
                // Only a success code moves on to step two. Any other code leaves step one
                // showing, with the server's message or a fallback.
                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                    showSecondStep();
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            StringUtils.isEmpty(baseBean.getMessage()) ?
                                    getString(R.string.str_check_failed) : baseBean.getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(getApplicationContext(),
                        DeviceUtils.getErrorMessage(getApplicationContext(), e,
                                getString(R.string.hint_connect_server_failed)));
            }
        };

        ApiClient.getInstance().getCommonApi()
                .sendVerification(new SendVerificationReq(id, authCode, mobile))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        // showLoading runs when the request is subscribed, before any response
                        // arrives.
                        progressSubscriber.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        progressSubscriber.nextConsumer,
                        progressSubscriber.errorConsumer,
                        progressSubscriber.completeAction
                );
    }

    public void submitNewPassword(String authCode, String mobile, final String passwd) {
        // Follows the same pattern as checkVerificationCode, but a failure code is shown through
        // ResultCode.getValue rather than through the server message.
        final ProgressSubscriber progressSubscriber = new ProgressSubscriber<BaseBean>(this, getString(R.string.str_submit_data_ing)) {

            @Override
            protected void onSuccess(BaseBean baseBean) {
                // On success the user is told and the screen closes through finishDelayed.
                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                    ToastUtils.showToast(getApplicationContext(),
                            getString(R.string.hint_get_back_pwd_success));
                    finishDelayed();
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            ResultCode.getValue(baseBean.getCode()));
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                e.printStackTrace();
                // Thrown errors show one fixed failure text, unlike the other two requests, which
                // go through DeviceUtils.getErrorMessage.
                ToastUtils.showToast(getApplicationContext(),
                        getString(R.string.hint_get_back_pwd_failed));
            }
        };

        // The new password goes through Crypto.Md5.md5 before it is put in the request, while the
        // SMS code and phone number go as typed.
        ApiClient.getInstance().getAccountApi()
                .getBackPwd(new GetBackPwdReq(
                        authCode, mobile, Crypto.Md5.md5(passwd)
                ))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        progressSubscriber.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        progressSubscriber.nextConsumer,
                        progressSubscriber.errorConsumer,
                        progressSubscriber.completeAction
                );

    }
}
