/*
 * Runs a two-step login. A password-grant request returns an auth bean that is stored in
 * UserManager; a second login request then carries the device id and signed password with the
 * resulting authorization. On success the user is stored, Amount and Enabled events are posted on
 * the bus, and an optional forwarded intent is started before the screen finishes with RESULT_OK.
 * Both request subscriptions go into one CompositeDisposable that is disposed on destroy.
 */
package com.welrivex.shop.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.api.UserApi;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseLoginActivity extends BaseEditActivity {


    /**
     * The intent passed in as the "jumpIntent" parcelable extra; stays null when the extra or the
     * intent is absent.
     */
    private Intent jumpIntent;

    /**
     * Holds the subscriptions of both login steps so they can be disposed together.
     */
    private final CompositeDisposable loginDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            jumpIntent = getIntent().getParcelableExtra("jumpIntent");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so that pending callbacks cannot touch the screen while it is
        // being torn down.
        loginDisposables.dispose();
        super.onDestroy();
    }

    public void loginWithPassword(final String username, final String pwd) {
        // The loading view stays up through both steps; it is hidden on either error or once the
        // second step returns.
        showLoading(getString(R.string.str_login_ing));
        // The password is sent as its MD5 hash in this first step.
        ApiClient.createRetrofit(false).create(UserApi.class)
                .loginWithPassword("password", username, Crypto.Md5.md5(pwd)
                        , RequestSigner.AUTHORIZATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loginDisposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull AuthBean value) {

                        onAuthSuccess(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideLoading();

                        // Any failure of this step, network errors included, shows the wrong
                        // username or password toast.
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_login_failed_username_or_pwd_error));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onAuthSuccess(@NonNull AuthBean bean) {
                        // The auth bean is stored first because the authorization for the second
                        // request is read back from UserManager on the next line.
                        UserManager.getInstance().setAuthBean(bean);
                        // In this step the raw password goes through
                        // RequestSigner.signSortedParams rather than MD5.
                        LoginRequst loginRequst = new LoginRequst(1, DeviceUtils.getDeviceId(getApplicationContext()), RequestSigner.signSortedParams(pwd), username, "pwd");
                        requestLogin(loginRequst, UserManager.getInstance().getAuthorization());
                    }
                });


    }

    public void requestLogin(LoginRequst params, String authorization) {
        ApiClient.createRetrofit(false).create(UserApi.class)
                .login(params, authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loginDisposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull BaseBean<UserBean> value) {
                        onLoginResult(value);
                    }

                    public void onLoginResult(@NonNull BaseBean<UserBean> bean) {
                        hideLoading();
                        // Only the success code counts; any other code shows its mapped message
                        // and keeps the user on this screen.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {

                            UserManager.getInstance().setUser(bean.getContent());
                            // Posted after the user is stored, so listeners that read UserManager
                            // see the logged-in user.
                            RxBus.getInstance().post(new Amount(1));
                            RxBus.getInstance().post(new Enabled());
                            jumpAfterLogin();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), ResultCode.getValue(bean.getCode()));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        hideLoading();

                        // A transport or parse failure here shows a generic request-failed toast.
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void jumpAfterLogin() {
        // Without a forwarded intent the screen just finishes, and RESULT_OK tells a caller that
        // started it for a result that login succeeded.
        if (jumpIntent != null) {
            startActivity(jumpIntent);
        }
        setResult(Activity.RESULT_OK);
        finish();

    }

}
