/*
 * Runs a two-step password change screen. The first panel takes a phone number and an SMS code,
 * and once both are non-empty the next button slides that panel out and the second panel in. The
 * second panel checks the old, new and confirm passwords, then sends the user id and
 * Crypto.Md5.md5 digests of both passwords through the account API's updateUserInfo call. Results
 * are handled on the main thread, and the request is disposed when the activity is destroyed. A
 * success code opens a non-cancelable dialog whose confirm button logs out, posts two bus events,
 * opens the login-type chooser and finishes with RESULT_OK.
 */
package com.welrivex.shop.ui.mine;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseEditActivity;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.CountDownTextView;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseEditActivity {
    @BindView(R.id.et_phone_num)
    ClearEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    ClearEditText etSmsCode;
    @BindView(R.id.tv_get_sms_code)
    CountDownTextView tvGetSmsCode;
    @BindView(R.id.progressBar_sendsms)
    ProgressBar progressBarSendsms;
    @BindView(R.id.btn_next_step)
    AppCompatButton btnNextStep;
    @BindView(R.id.layout_first_step)
    LinearLayout layoutFirstStep;
    @BindView(R.id.et_set_old_password)
    ClearEditText etSetOldPassword;
    @BindView(R.id.cb_show_old_password)
    CheckBox cbShowOldPassword;
    @BindView(R.id.et_set_new_password)
    ClearEditText etSetNewPassword;
    @BindView(R.id.cb_show_new_password)
    CheckBox cbShowNewPassword;
    @BindView(R.id.et_confirm_password)
    ClearEditText etConfirmPassword;
    @BindView(R.id.cb_show_confirm_password)
    CheckBox cbShowConfirmPassword;
    @BindView(R.id.btn_complete)
    AppCompatButton btnComplete;
    /**
     * Second-step panel; showSecondStep makes it visible and slides it in from the right edge of
     * the screen.
     */
    @BindView(R.id.layout_seond_step)
    LinearLayout layoutSeondStep;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_reset_password));
        // Back finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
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
        // Runs after super.onCreate so the views it looks up are in place; every handler below
        // relies on the fields it fills.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves three clicks; the generated binding wraps each in a
     * DebouncingOnClickListener, so a quick second tap is ignored.
     */
    @OnClick({R.id.tv_get_sms_code, R.id.btn_next_step, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms_code:
                tvGetSmsCode.startCountdown();
                break;
            case R.id.btn_next_step:
                // Moving on needs only non-empty phone and code fields; validateAccountInputs
                // shows a toast for the first empty one and returns false.
                if (validateAccountInputs()) {
                    showSecondStep();
                }
                break;
            case R.id.btn_complete:
                if (validatePasswordInputs()) {
                    // The user id comes from UserManager rather than from the phone field, and the
                    // raw text of both password fields is passed on; submitPasswordChange does the
                    // hashing.
                    submitPasswordChange(UserManager.getInstance().getUserId(), etSetOldPassword.getText().toString(),
                            etSetNewPassword.getText().toString());
                }
                break;
        }
    }

    /**
     * Each checkbox switches its own field between HideReturnsTransformationMethod, which shows
     * the text, and PasswordTransformationMethod, which masks it.
     */
    @OnCheckedChanged({R.id.cb_show_old_password, R.id.cb_show_new_password, R.id.cb_show_confirm_password})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_show_old_password:// 显示旧密码
                etSetOldPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // After the transformation changes, the caret is put back at the end of the text
                // so typing continues where it left off.
                etSetOldPassword.setSelection(etSetOldPassword.getText().length());
                break;
            case R.id.cb_show_new_password:// 显示新密码
                etSetNewPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etSetNewPassword.setSelection(etSetNewPassword.getText().length());
                break;
            case R.id.cb_show_confirm_password:// 显示密码
                etConfirmPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                break;
        }
    }

    /**
     * 验证手机号、验证码合法性
     */
    public boolean validateAccountInputs() {
        // Checks run in order, phone then code, and stop at the first empty field with that
        // field's hint toast.
        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        }
        if (StringUtils.isEmpty(etSmsCode.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_sms_code));
            return false;
        }
        return true;
    }

    /**
     * 验证密码合法性
     */
    public boolean validatePasswordInputs() {
        // Checks run in order: old password non-empty, new non-empty, new at least 6 characters,
        // confirm non-empty, confirm equal to new. The first failure shows a toast and returns
        // false; for example a new password "abc12" (5 characters) fails the length check even
        // when the confirm field matches.
        if (StringUtils.isEmpty(etSetOldPassword.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_old_password));
            return false;
        }
        if (StringUtils.isEmpty(etSetNewPassword.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_set_new_password));
            return false;
        }
        // Length counts characters as typed with no trimming, so "  abcd" (two leading spaces)
        // counts as 6 and passes.
        if (etSetNewPassword.getText().length() < 6) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_hint_message));
            return false;
        }
        if (StringUtils.isEmpty(etConfirmPassword.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_confirm_new_password));
            return false;
        }
        // An exact, case-sensitive String.equals, so "Abc123" and "abc123" count as different.
        if (!etConfirmPassword.getText().toString().equals(etSetNewPassword.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_two_password_not_same));
            return false;
        }
        return true;
    }

    /**
     * 切换到第二步
     */
    public void showSecondStep() {

        // Screen width in pixels makes each panel travel exactly one screen: at 1080 px the first
        // panel moves from 0 to -1080 while the second moves from 1080 to 0, both over 300 ms.
        int width = getResources().getDisplayMetrics().widthPixels;

        ObjectAnimator transitionOut = ObjectAnimator.ofFloat(layoutFirstStep, "translationX", 0, -width).setDuration(300);

        // The second panel is made visible before its animation starts so it can be seen while it
        // slides in.
        layoutSeondStep.setVisibility(View.VISIBLE);
        ObjectAnimator transitionIn = ObjectAnimator.ofFloat(layoutSeondStep, "translationX", width, 0).setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both animators at the same moment, so the panels move side by side.
        animatorSet.playTogether(transitionOut, transitionIn);
        animatorSet.start();
    }

    private void submitPasswordChange(long userId, String oldPassword, String password) {
        // onSuccess receives every parsed response; only a code equal to ResultCode.SUCCESS opens
        // the dialog, and any other code shows a toast. onFailure covers errors raised by the
        // request stream and shows the generic failure text.
        final ProgressSubscriber<BaseBean> httpSubscriber = new ProgressSubscriber<BaseBean>(UpdatePasswordActivity.this,
                getString(R.string.str_submit_data_ing)) {
            @Override
            protected void onSuccess(BaseBean result) {
                if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                    showSuccessDialog();
                } else {
                    // Uses the server's message when there is one, otherwise the generic
                    // update-failed string.
                    ToastUtils.showToast(getApplicationContext(),
                            StringUtils.isEmpty(result.getMessage()) ? getString(R.string.error_update_failed) : result.getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_update_failed));
            }
        };

        Map<String, String> fieldMap = new HashMap<>();
        // userId + "" turns the long into decimal text, e.g. 1024 becomes "1024".
        fieldMap.put("userId", userId + "");
        // Both passwords go into the request as Crypto.Md5.md5 digests, not as typed text.
        fieldMap.put("oldPassword", Crypto.Md5.md5(oldPassword));
        fieldMap.put("password", Crypto.Md5.md5(password));
        // The request subscribes on the io scheduler and results are observed on the main thread,
        // so the toasts and the dialog run on the UI thread.
        ApiClient.getInstance().getAccountApi().updateUserInfo(fieldMap, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        httpSubscriber.showLoading();
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(httpSubscriber.nextConsumer, httpSubscriber.errorConsumer, httpSubscriber.completeAction);
    }

    public void showSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
                .setContent(getString(R.string.str_update_login_password_success))
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends the session once the password has changed: logout, then Enabled and
                        // Amount(2) posted on RxBus for any subscribers, then the login-type
                        // chooser is opened.
                        UserManager.getInstance().logout();
                        RxBus.getInstance().post(new Enabled());
                        RxBus.getInstance().post(new Amount(2));
                        startActivity(new Intent(UpdatePasswordActivity.this, SelectLoginTypeActivity.class));
                        // setResult comes before finish so the calling screen receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        // Non-cancelable, so the only way out is the confirm button and its logout path.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }
}
