/*
 * Keeps the logged-in user and the auth token in memory and mirrors both into stored preferences.
 * init restores them at startup. Login state depends only on the user being present. Sign-in dates
 * are kept in a preferences file named per user, switched whenever the user changes. refreshLogin
 * logs in again with the stored phone and password or a third-party id and replaces the user on
 * success. init must run before any method that touches preferences, because each one uses the
 * stored application.
 */
package com.welrivex.shop;

import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;
import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 当前登陆用户信息管理者
 */
public class UserManager {
    private static UserManager instance;
    private UserBean user;//当前登陆用户的信息
    private AuthBean authBean;
    private XHApplication application;
    /**
     * Preference file for the sign-in date. It is "xhshop" with no user and gets the user id
     * appended by setUser.
     */
    private String spName = "xhshop";
    private String spObjName = "xhshop_obj";

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) instance = new UserManager();
        return instance;
    }

    public void init(XHApplication application) {
        this.application = application;
        // Restoring calls setUser and setAuthBean, which write the loaded values back to storage.
        // The token is read from the fixed "xhshop_obj" file, not from spObjName.
        if (hasSavedUser()) {
            UserBean savedUserInfo = loadSavedUser();
            AuthBean authBean = (AuthBean) PrefsUtils.getSerializable(application, "xhshop_obj", "authBean");
            setUser(savedUserInfo);
            setAuthBean(authBean);
        }
    }

    /**
     * Depends only on the user, so a user with no token still counts as logged in.
     */
    public boolean isLogin() {
        return getUser() != null;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Returns 0 when no user is set.
     */
    public long getUserId() {
        if (user != null) return user.getId();
        else return 0;
    }

    /**
     * Produces "Bearer " plus the access token, or null when there is no token. Callers pass it on
     * as it is.
     */
    public String getAuthorization() {
        return authBean != null ? ("Bearer " + authBean.getAccess_token()) : null;
    }

    public void setAuthBean(AuthBean authBean) {
        this.authBean = authBean;
        // Setting null leaves the stored token in place. logout removes it separately.
        if (authBean != null) {
            PrefsUtils.putObject(application, "authBean", authBean);
        }
    }

    public String getRefreshToken() {
        return authBean != null ? authBean.getRefresh_token() : null;
    }

    public void setUser(UserBean user) {
        this.user = user;
        if (user != null) {
            // For user id 42, the names become "xhshop42" and "xhshop_obj42". A null user resets
            // them to the defaults and removes the saved user JSON.
            spName = "xhshop" + user.getId();
            spObjName = "xhshop_obj" + user.getId();
            saveUser();
        } else {
            spName = "xhshop";
            spObjName = "xhshop_obj";
            clearSavedUser();
        }
    }

    public void saveUser() {
        // persistUser skips null, so nothing is written while logged out.
        persistUser(user);
    }

    public void logout() {
        // Clears the user and the token in memory, removes the stored token and user, then logs
        // out of the IM service.
        setUser(null);
        setAuthBean(null);
        PrefsUtils.removeObject(application, "authBean");
        clearSavedUser();
        ImManager.getInstance().logout();
    }

    /**
     * 判断是否已经签到
     * @return true表示已经签到过啦
     */
    public boolean isSignedToday() {
        // The date is read from the current user's file. A missing value gives null, which never
        // equals today's "yyyy-MM-dd" string, so the result is false.
        String sign = PrefsUtils.getStringOrNull(application, spName, "lastSignDate");
        boolean isSigned = DateFormatUtil.formatNow("yyyy-MM-dd").equals(sign);
        return isSigned;
    }

    public void sign() {
        signWithCallback(null);
    }

    /**
     * 设置最新的签到日期
     */
    public void signWithCallback(Consumer<Boolean> callback) {
        // Writes today's date on an IO thread into the file named by spName at run time, then
        // emits true. The callback runs on the main thread. A null callback is replaced by one
        // that only logs.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                PrefsUtils.putString(application, spName, "lastSignDate", DateFormatUtil.formatNow("yyyy-MM-dd"));
                e.onNext(true);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback == null ? new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        logSignDateRefresh(aBoolean);
                    }

                    public void logSignDateRefresh(@NonNull Boolean aBoolean) {
                        LogUtils.info("XHHelper", "==刷新签到日期：" + aBoolean);
                    }
                } : callback);
    }

    /**
     * 刷新用户登录
     */
    public void refreshLogin(final ErrorCallback callback) {
        // Does nothing when logged out. The credentials are chosen in this order: phone plus
        // password, then WeChat id, then QQ id. If none is present, the request carries only the
        // fixed type 1 and the device id.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        UserBean currentUser = UserManager.getInstance().getUser();
        LoginRequst requst = new LoginRequst(1, DeviceUtils.getDeviceId(application));
        if (!StringUtils.isEmpty(currentUser.getPhone()) &&
                !StringUtils.isEmpty(currentUser.getPassword())) {
            // The password is passed through RequestSigner.signRaw before it is sent.
            requst.setPassword(RequestSigner.signRaw(currentUser.getPassword()));
            requst.setUsername(currentUser.getPhone());
            requst.setType("pwd");
        } else if (!StringUtils.isEmpty(currentUser.getWxId())) {
            requst.setThridId(currentUser.getWxId());
            requst.setType("wx");
        } else if (!StringUtils.isEmpty(currentUser.getQqId())) {
            requst.setThridId(currentUser.getQqId());
            requst.setType("qq");
        }
        ApiClient.getInstance().getAccountApi().
                login(requst, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserBean>>() {
                    @Override
                    public void accept(@NonNull BaseBean<UserBean> baseBean) {
                        handleLoginResult(baseBean);
                    }

                    public void handleLoginResult(@NonNull BaseBean<UserBean> baseBean) {
                        // Success with content replaces the user, which also saves it and switches
                        // the file names. Any other code goes to onError with the server code and
                        // message.
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode() &&
                                baseBean.getContent() != null) {
                            UserManager.getInstance().setUser(baseBean.getContent());
                            if (callback != null) callback.onFinish();
                        } else {
                            if (callback != null)
                                callback.onError(baseBean.getCode(), baseBean.getMessage(), null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        handleLoginError(throwable);
                    }

                    public void handleLoginError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A network or parse error reports code 0 with the exception attached.
                        if (callback != null) callback.onError(0, e.getMessage(), e);
                    }
                });
    }

    /**
     * 判断 是否保存序列化的用户信息
     */
    public boolean hasSavedUser() {
        // Checks only that the "userBean" key exists, not that it parses.
        return PrefsUtils.contains(application, "userBean");
    }

    /**
     * 加载已经保存的用户信息
     */
    public UserBean loadSavedUser() {
        String userInfoJson = PrefsUtils.getString(application, "userBean");
        try {
            // Returns null when the stored JSON cannot be parsed.
            return new Gson().fromJson(userInfoJson, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地保存用户信息
     */
    public void persistUser(UserBean userBean) {
        if (userBean != null) {
            String json = new Gson().toJson(userBean);
            PrefsUtils.putString(application, "userBean", json);
        }
    }

    /**
     * 清除保存的用户信息
     */
    public void clearSavedUser() {
        PrefsUtils.remove(application, "userBean");
    }
}
