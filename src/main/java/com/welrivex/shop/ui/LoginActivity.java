/*
 * Runs the login screen in two ways: a password login, and WeChat or QQ login through ShareSDK.
 * The password login hands the typed account and password to the inherited loginWithPassword once
 * both fields are non-empty. A third-party login goes from authorizePlatform, which reuses stored
 * authorization or asks the SDK, to loginWithPlatform, which builds a ThridUserBean and, for
 * WeChat, swaps its id for the unionid. It then reaches thirdPartyLogin, which asks the server for
 * an access token by third-party id. A bound id stores the token in UserManager and calls login,
 * while an unbound one goes to registerThirdUser, whose success calls thirdPartyLogin again; every
 * request stream is disposed when the activity is destroyed.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.bean.mine.WXUserInfo;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.https.request.mine.GetAccessTokenByThridId;
import com.welrivex.shop.https.request.mine.RegisterReqBean;
import com.welrivex.shop.ui.base.BaseLoginActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 登录和第三方登录页面
 */
public class LoginActivity extends BaseLoginActivity {
    /**
     * Read as text only when a click happens, by onClick and validateInput; like the other bound
     * fields it stays null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.et_login_accent)
    ClearEditText etLoginAccent;
    @BindView(R.id.et_login_password)
    ClearEditText etLoginPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    /**
     * The back button calls finish without setResult, so the caller receives the default cancelled
     * result.
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_xh_login));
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
        // Fills the three @BindView fields and wires the @OnClick handler; before this call those
        // fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * One handler serves five views, dispatched by id. Registration is started with request code
     * 12, the same value onActivityResult checks, and "wx" and "qq" are the loginType strings
     * carried on into loginWithPlatform and the server requests.
     */
    @OnClick({R.id.tv_forget_password, R.id.btn_login, R.id.tv_phont_quick_register, R.id.layout_weixin_login, R.id.layout_qq_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.btn_login:
                // Nothing is sent unless both fields are non-empty; validateInput shows a toast
                // for the first empty field it finds.
                if (validateInput()) {
                    loginWithPassword(etLoginAccent.getText().toString(), etLoginPassword.getText().toString());
                }
                break;
            case R.id.tv_phont_quick_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 12);
                break;
            case R.id.layout_weixin_login:
                authorizePlatform(ShareSDK.getPlatform(Wechat.NAME), "wx");
                break;
            case R.id.layout_qq_login:
                authorizePlatform(ShareSDK.getPlatform(QQ.NAME), "qq");
                break;
        }
    }

    /**
     * 授权操作
     *
     * @param platform  第三方平台
     * @param loginType 第三方登录类型
     */
    public void authorizePlatform(Platform platform, final String loginType) {
        // A single listener serves both SDK paths below, the showUser call and the authorize call.
        PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, final int i, HashMap<String, Object> hashMap) {
                // Each SDK callback is moved onto the main thread because loginWithPlatform and
                // hideLoading work with the UI and start main-thread-observed requests.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only action code 1 or Platform.ACTION_USER_INFOR goes on to login; any
                        // other completed action is ignored.
                        if (i == 1 || i == Platform.ACTION_USER_INFOR) {
                            PlatformDb platDB = platform.getDb();
                            loginWithPlatform(platDB, loginType);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platforms, int i, Throwable throwable) {
                // Failure, like cancellation below, only hides the loading indicator: no message
                // is shown and login does not continue.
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
        // There are three cases. Stored authorization with a user id logs in at once with no SDK
        // call. Stored authorization without a user id asks the SDK for the user profile with
        // showUser. No authorization shows the loading text and then starts the SDK authorize
        // flow. The last two report back through platformActionListener.
        if (platform.isAuthValid()) {
            //当前有授权信息
            if (platform.getDb().getUserId() != null) {
                //如果用户ID不为空，已授权
                loginWithPlatform(platform.getDb(), loginType);
                return;
            }
            // The listener must be set before showUser or authorize is called, so that their
            // result reaches onComplete.
            platform.setPlatformActionListener(platformActionListener);
            platform.SSOSetting(true);
            platform.showUser(null);
        } else {
            showLoading(getString(R.string.str_pull_up_thrid_login_ing));
            //当前无授权信息
            platform.setPlatformActionListener(platformActionListener);
            platform.authorize();
        }
    }


    /**
     * 使用第三方登录
     *
     * @param platformDb 第三方平台授权数据
     * @param loginType  第三方登录类型
     */
    public void loginWithPlatform(PlatformDb platformDb, final String loginType) {
        if (platformDb != null) {
            final ThridUserBean thridUser;
            // Constructor order is token, type, gender, icon, id, name. Gender is mapped as
            // follows: empty gives "unknown", "m" gives "male", and any other value, for example
            // "f", gives "female".
            thridUser = new ThridUserBean(platformDb.getToken(), loginType, StringUtils.isEmpty(platformDb.getUserGender()) ? "unknown" : "m".equals(platformDb.getUserGender()) ? "male" : "female", platformDb.getUserIcon(), platformDb.getUserId(), platformDb.getUserName());
            // For WeChat, the SDK token fetches the WeChat user profile, and the bean's user id is
            // replaced by the returned unionid before the server lookup. For other types, such as
            // QQ, the SDK user id is kept and sent directly.
            if ("wx".equals(loginType)) {
                //微信登录
                ApiClient.getInstance().getAccountApi().getWxUserInfo(thridUser.getToken(), "YOUR_WECHAT_APP_ID", "zh-CN")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<WXUserInfo>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<WXUserInfo>() {
                            @Override
                            public void accept(WXUserInfo userInfo) throws Exception {
                                hideLoading();
                                thridUser.setUserId(userInfo.getUnionid());
                                thirdPartyLogin(thridUser);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed profile fetch only hides the loading indicator: no
                                // toast is shown and nothing is retried.
                                throwable.printStackTrace();
                                hideLoading();
                            }
                        });
            } else {
                // The indicator is hidden here, and thirdPartyLogin shows its own loading text
                // when its request subscribes.
                hideLoading();
                thirdPartyLogin(thridUser);
            }
        } else {
            // A null PlatformDb means there is no authorization data, so only a failure toast is
            // shown.
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_thrid_login_failed));
        }
    }

    /**
     * 登录输入参数验证
     *
     * @return 验证有误返回FALSE，否则返回TRUE
     */
    public boolean validateInput() {
        // Account is checked before password, and the method returns at the first empty field, so
        // at most one toast is shown per click.
        if (StringUtils.isEmpty(etLoginAccent.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_login_accent));
            return false;
        }
        if (StringUtils.isEmpty(etLoginPassword.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_login_password));
            return false;
        }
        return true;
    }

    /**
     * 第三方登录
     *
     * @param thridUser 第三方用户信息
     */
    public void thirdPartyLogin(final ThridUserBean thridUser) {
        // Looks up the server account bound to the pair of third-party type and user id; for
        // WeChat that id is already the unionid.
        ApiClient.getInstance().getAccountApi().getAccessTokenByThridId(new GetAccessTokenByThridId(thridUser.getType(), thridUser.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The progress text is shown when the request subscribes, so the callers
                        // (loginWithPlatform and registerThirdUser) do not show it themselves.
                        showLoading(getString(R.string.str_login_ing));
                    }
                })
                .compose(this.<BaseBean<AuthBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<AuthBean>>() {
                    @Override
                    public void accept(BaseBean<AuthBean> authBeanBaseBean) throws Exception {
                        // SUCCESS means the id is already bound, USER_NOT_BANDING_OR_REGISTER
                        // means it is unbound, and any other code stops with the server message.
                        if (authBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            //第三方用户已绑定,获取绑定的用户信息
                            UserManager.getInstance().setAuthBean(authBeanBaseBean.getContent());
                            // The AuthBean is stored in UserManager first, and then UserManager's
                            // authorization is read and passed to login as its third argument. The
                            // third-party user id and type fill login's account and password
                            // parameters.
                            login(thridUser.getUserId(), thridUser.getType(), UserManager.getInstance().getAuthorization());
                        } else if (authBeanBaseBean.getCode() == ResultCode.USER_NOT_BANDING_OR_REGISTER.getCode()) {
                            //第三方用户信息未绑定，注册
                            registerThirdUser(thridUser);
                        } else {
                            // Only this branch and the error consumer hide the loading indicator
                            // here; the other two branches leave it to the next request.
                            ToastUtils.showToast(getApplicationContext(), authBeanBaseBean.getMessage());
                            hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        // A network or parsing failure is shown with a generic request-failed
                        // toast.
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_request_failed));
                    }
                });

    }

    /**
     * 注册第三方用户
     *
     * @param thridUser 第三方用户数据
     */
    public void registerThirdUser(final ThridUserBean thridUser) {
        // The request starts from a fixed 1 and this device's id, and the third-party fields are
        // copied onto it below.
        RegisterReqBean registerBean = new RegisterReqBean(1, DeviceUtils.getDeviceId(getApplicationContext()));
        // With a null bean, the request object is built but nothing is sent.
        if (thridUser != null) {
            registerBean.setType(thridUser.getType());
            registerBean.setThridId(thridUser.getUserId());
            registerBean.setNickname(thridUser.getUserName());
            registerBean.setHeadPicourl(thridUser.getUserIcon());
            // Sex is already one of "male", "female" or "unknown", mapped in loginWithPlatform.
            registerBean.setSex(thridUser.getUserGender());
            ApiClient.getInstance().getAccountApi().register(registerBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading(getString(R.string.str_registe_ing));
                        }
                    })
                    .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            // After a successful registration the same bean goes back through
                            // thirdPartyLogin, so the second lookup is expected to find the new
                            // binding and reach login.
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                thirdPartyLogin(thridUser);
                            } else {
                                // The failure toast text comes from ResultCode.getValue for the
                                // returned code, not from the server's message.
                                ToastUtils.showToast(getApplicationContext(), ResultCode.getValue(baseBean.getCode()));
                                hideLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideLoading();
                            throwable.printStackTrace();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_register_failed));
                        }
                    });
        }
    }

    /**
     * 用户登录
     *
     * @param account  用户账号
     * @param password 登录密码
     */
    public void login(String account, String password, String pushInfo) {
        // Wraps the account and password with a fixed 1 and this device's id in a LoginRequst, and
        // passes it with pushInfo to the inherited requestLogin.
        requestLogin(new LoginRequst(1, DeviceUtils.getDeviceId(getApplicationContext()), account, password), pushInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the registration screen started with code 12 returns RESULT_OK. It then
        // passes RESULT_OK on to whoever started this screen and closes, so a successful
        // registration also ends the login flow.
        if (resultCode == RESULT_OK && requestCode == 12) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
