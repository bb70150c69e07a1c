/*
 * Drives the social-login entry screen: each option card either opens the phone login screen for a
 * result or runs a third-party chain that authorizes with WeChat or QQ through ShareSDK, reads the
 * cached platform profile into a ThridUserBean, and asks the server for an access token by
 * platform type and id. The chain runs loginWithPlatform, then loginWithThirdUser, then
 * loginWithThirdId. An unknown account triggers registerWithThirdUser and one more token request,
 * and success ends in loginWithAccount. Platform callbacks are reposted to the UI thread, and each
 * network call shows a loading dialog and is disposed when the activity is destroyed.
 */
package com.welrivex.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorsarex.baseui.utils.StatusBarUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.bean.mine.WXUserInfo;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.https.request.mine.GetAccessTokenByThridId;
import com.welrivex.shop.https.request.mine.RegisterReqBean;
import com.welrivex.shop.ui.base.BaseLoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Login-method chooser; it relies on showLoading, hideLoading, requestLogin and jumpAfterLogin,
 * which are not defined in this class.
 */
public class SelectLoginTypeActivity extends BaseLoginActivity {


    @BindView(R.id.img_bg)
    ImageView imgBg;

    /**
     * Hides the shared title bar; this screen shows none.
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent. A non-null jumpIntent is stored under the "jumpIntent" extra, and
     * a null one is left out entirely, so readers of the extra must handle its absence.
     */
    public static Intent createIntent(Context context, Intent jumpIntent) {
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (jumpIntent != null) {
            intent.putExtra("jumpIntent", jumpIntent);
        }
        return intent;
    }

    /**
     * Returns false, telling BaseLoginActivity this screen needs no existing login.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtils.setTransparent(this, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_login_type;
    }

    /**
     * One handler serves all four bound views and branches on the clicked view's id. The binding
     * class wires each view with a debouncing listener, so a rapid double tap does not start two
     * flows.
     */
    @OnClick({R.id.card_phone_login, R.id.card_wecha_login, R.id.card_qq_login, R.id.img_see_welrivex_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Request code 12 must match the check in onActivityResult, which calls jumpAfterLogin
            // only when the phone login returns RESULT_OK.
            case R.id.card_phone_login:
                //-----------------普通登录------------------------------------------
                startActivityForResult(new Intent(this, LoginActivity.class), 12);
                break;
            case R.id.card_wecha_login:
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // WeChat login is attempted only when the WeChat client is installed; otherwise a
                // toast asks the user to install it and nothing else happens.
                if (!weChat.isClientValid()) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_install_wx_client));
                } else {
                    loginWithPlatform(weChat, "wx");
                }
                break;
            // QQ is passed straight to loginWithPlatform with the type string "qq", which later
            // travels to the server as the account type.
            case R.id.card_qq_login:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                loginWithPlatform(qq, "qq");
                break;
            case R.id.img_see_welrivex_agreement:
                // Opens the registration agreement page in the in-app web view, titled from a
                // string resource.
                startActivity(PubWebViewActivity.newIntent(SelectLoginTypeActivity.this, getString(R.string.title_register_agreement), "https://www.shop.example/static/register.html"));
                break;
        }
    }

    /**
     * 请求第三方登录，并获取用户信息
     *
     * @param platform
     * @param loginType
     */
    public void loginWithPlatform(Platform platform, String loginType) {
        // One listener serves both authorize and showUser. Each callback reposts its work with
        // runOnUiThread, so dialog changes and the login request happen on the UI thread.
        PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only action code 1 (authorize) or the user-info action code continues to
                        // server login. Any other code is ignored here.
                        if (i == 1 || i == Platform.ACTION_USER_INFOR) {//成功
                            loginWithThirdUser(platform, loginType);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancellation only dismiss the loading dialog; no toast is shown and
                // the user stays on this screen.
                throwable.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        };
        // There are three cases. Valid authorization with a cached user id logs in at once without
        // a dialog. Valid authorization without a user id fetches the profile via showUser.
        // Without valid authorization the code shows the loading dialog and starts a fresh
        // authorize, whose onComplete then continues into loginWithThirdUser.
        if (platform.isAuthValid()) {//授权是否有效
            if (platform.getDb().getUserId() != null) {//用户信息是否有效
                loginWithThirdUser(platform, loginType);
            } else {
                platform.setPlatformActionListener(platformActionListener);
                platform.SSOSetting(true);
                platform.showUser(null);
            }
        } else {//授权请求第三方授权
            showLoading(getString(R.string.str_pull_up_thrid_login_ing));
            platform.setPlatformActionListener(platformActionListener);
            platform.authorize();//请求第三方授权
        }
    }


    /**
     * 读取保存的第三方用户信息
     */
    public void loginWithThirdUser(Platform platform, String loginType) {
        ThridUserBean thridUser;
        // A null platform or profile store ends the flow with a failure toast.
        if (platform == null || platform.getDb() == null) {
            hideLoading();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_thrid_login_failed));
        } else {
            PlatformDb platformDb = platform.getDb();
            // Gender is mapped from the platform value to the server's words: empty gives
            // "unknown", "m" gives "male", and any other value, such as "f", gives "female".
            thridUser = new ThridUserBean(platformDb.getToken(),//token
                    loginType,//type
                    StringUtils.isEmpty(platformDb.getUserGender()) ? "unknown" : "m".equals(platformDb.getUserGender()) ? "male" : "female",//userGender
                    platformDb.getUserIcon(),//userIcon
                    platformDb.getUserId(),//userId
                    platformDb.getUserName());//userName
            // For WeChat, the token is sent to getWxUserInfo to fetch the union id and nickname.
            // These replace the platform user id and name before the server lookup.
            if ("wx".equals(loginType)) {//微信登录需要拼接unionp去请求用户昵称等数据
                ApiClient.getInstance()
                        .getAccountApi()
                        .getWxUserInfo(thridUser.getToken(), "YOUR_WECHAT_APP_ID", "zh-CN")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading(getString(R.string.hint_get_user_info_ing));
                            }
                        })
                        .subscribe(new Consumer<WXUserInfo>() {
                            @Override
                            public void accept(WXUserInfo wxUserInfo) throws Exception {
                                // Error code 40001 clears the stored platform account and restarts
                                // loginWithPlatform, so a new authorization is requested.
                                if (wxUserInfo.getErrcode() == 40001) {//有错误信息
                                    platform.removeAccount(true);//清除数据
                                    loginWithPlatform(platform, loginType);//再次获取第三方登录
                                } else {//获取信息成功
                                    hideLoading();//隐藏等待框
                                    // The union id overwrites userId, so for WeChat the server
                                    // lookup uses the union id rather than the platform user id.
                                    thridUser.setUserId(wxUserInfo.getUnionid());
                                    thridUser.setNickName(wxUserInfo.getNickname());
                                    // isRetry is false, so an unknown account may still be
                                    // registered once.
                                    loginWithThirdId(thridUser, false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A network failure here only dismisses the dialog; no toast is
                                // shown.
                                throwable.printStackTrace();
                                hideLoading();//隐藏等待框
                            }
                        });
            } else {
                // For QQ the platform profile is used as is. The dialog is hidden here and shown
                // again by loginWithThirdId's doOnSubscribe.
                hideLoading();//隐藏等待框
                //qq登录成功
                loginWithThirdId(thridUser, false);
            }
        }
    }

    /**
     * 请求第三方登录
     *
     * @param isRetry  是否尝试第二次请求登录
     */
    public void loginWithThirdId(final ThridUserBean thridUser, final boolean isRetry) {
        // A missing bean or an empty user id ends the flow with a generic failure toast before any
        // request is made.
        if (thridUser == null || StringUtils.isEmpty(thridUser.getUserId())) {
            hideLoading();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_request_failed));
        } else {
            // Asks the server for an auth token keyed by platform type and third-party id, for
            // example ("wx", union id) or ("qq", platform user id).
            ApiClient.getInstance()
                    .getAccountApi()
                    .getAccessTokenByThridId(new GetAccessTokenByThridId(thridUser.getType(), thridUser.getUserId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading(getString(R.string.str_login_ing));
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<BaseBean<AuthBean>>() {
                        @Override
                        public void accept(BaseBean<AuthBean> baseBean) throws Exception {
                            // On success the returned AuthBean is stored in UserManager first,
                            // because loginWithAccount reads the authorization back from it.
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                UserManager.getInstance().setAuthBean(baseBean.getContent());
                                loginWithAccount(thridUser.getUserId(), thridUser.getType(), UserManager.getInstance().getAuthorization());
                            } else if (baseBean.getCode() == ResultCode.USER_NOT_BANDING_OR_REGISTER.getCode()) {
                                // An unregistered account triggers one registration, which calls
                                // back here with isRetry true. If the server still reports the
                                // account unknown, the flow stops with a failure toast instead of
                                // registering again, so registration and lookup alternate at most
                                // once.
                                if (!isRetry) { //用第三方账号注册
                                    registerWithThirdUser(thridUser);
                                } else { //第二次执行登录动作仍提示用户未登录或未注册
                                    hideLoading();
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.error_request_failed));
                                }
                            } else {
                                // Any other result code shows the server's message text.
                                ToastUtils.showToast(getApplicationContext(), baseBean.getMessage());
                                hideLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            hideLoading();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_request_failed));
                        }
                    });
        }
    }

    /**
     * 第三方用户注册
     */
    public void registerWithThirdUser(final ThridUserBean thirdUser) {
        // The request starts with the constant 1 and the device id, the same leading values
        // loginWithAccount uses. A null bean builds the request but sends nothing.
        RegisterReqBean requestBean = new RegisterReqBean(
                1,
                DeviceUtils.getDeviceId(getApplicationContext()));
        if (thirdUser != null) {
            requestBean.setType(thirdUser.getType());
            requestBean.setThridId(thirdUser.getUserId());
            requestBean.setNickname(thirdUser.getNickName());
            requestBean.setHeadPicourl(thirdUser.getUserIcon());
            requestBean.setSex(thirdUser.getUserGender());//社交第三集平台的sex： "m" or "f" or "null", 我们系统：male or 'female' or 'unknown'
            ApiClient.getInstance().getAccountApi().register(requestBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading(getString(R.string.str_registe_ing));
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            // After a successful registration the token lookup runs again with
                            // isRetry true, which limits the register-then-login loop to one
                            // round.
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {//注册成功
                                loginWithThirdId(thirdUser, true);//再次去获取登录
                            } else {
                                // Failures show the text that ResultCode maps from the returned
                                // code, rather than the server message.
                                ToastUtils.showToast(getApplicationContext(), ResultCode.getValue(baseBean.getCode()));
                                hideLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            hideLoading();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_failed));
                        }
                    });
        }
    }

    /**
     * 使用第三方账号请求登录
     */
    public void loginWithAccount(String accountName, String type, String authorization) {
        // Builds the final login request from the constant 1, the device id, the third-party id as
        // account name and the platform type. requestLogin then sends it with the authorization
        // that loginWithThirdId stored.
        LoginRequst requestBean = new LoginRequst(
                1,
                DeviceUtils.getDeviceId(getApplicationContext()),
                accountName, type);
        requestLogin(requestBean, authorization);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone login started with request code 12 and finished with RESULT_OK continues
        // to jumpAfterLogin; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 12) {
            jumpAfterLogin();
        }
    }
}
