/*
 * Manages a singleton around the Tencent IM SDK. init runs only in the main process; it loads the
 * notification ringtone, initializes the SDK, and installs a user config whose listeners handle
 * forced logout, userSig expiry and refresh events. It also registers a listener for new messages.
 * Each batch of new messages posts a Coupon event on RxBus. When the chat screen is not visible,
 * the listener waits up to 10 seconds for a Promotion event, then counts the messages and shows
 * one notification per sender. When the chat screen is visible, it only plays the ringtone if a
 * message is unread. Profiles supplied through putUserProfile give the notification titles and
 * avatars. login and logout use the user held by UserManager. Because the application field is set
 * in init, init must run before any other member is used.
 */
package com.welrivex.shop;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.tencent.im.util.MessageFactory;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.promo.Coupon;
import com.welrivex.shop.model.event.promo.Promotion;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.ReloginActivity;
import com.welrivex.shop.util.NotificationUtil;
import com.welrivex.shop.util.notification.NotificationBuilder2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 腾讯云Im管理管理类，提供相关的im功能接口
 */

public class ImManager {

    final static String TAG = "";

    /**
     * Created lazily on the first getInstance call.
     */
    private static ImManager instance;

    private XHApplication application;

    /**
     * Raised by one for each message shown as a notification; it is lowered only through
     * setNewMessageCount.
     */
    private int newMessageCount;

    /**
     * Keyed by IM sender id; a missing entry makes notifications use the customer-service title
     * and skip the avatar.
     */
    private HashMap<String, TIMUserProfile> userProfiles = new HashMap<>();

    /**
     * Chooses between a notification (false) and a ringtone (true) for incoming messages.
     */
    private boolean chatVisible = false;

    /**
     * One builder per sender, so later messages from the same sender update the same notification
     * id instead of adding a new one.
     */
    private HashMap<String, NotificationBuilder2> notificationCache = new HashMap<>();

    /**
     * Stays null when the device has no default notification sound, and playRingtone then does
     * nothing.
     */
    private Ringtone ringtone;

    private ImManager() {

    }

    private boolean isChatVisible() {
        return chatVisible;
    }

    public void setChatVisible(boolean chatVisible) {
        this.chatVisible = chatVisible;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * application is assigned first because isInMainProcess reads it. The SDK is initialized
     * before initUserConfig, so the user config is bound to an already initialized manager.
     */
    public void init(XHApplication app) {
        this.application = app;
        if (isInMainProcess()) {
            initRingtone();
            //初始化SDK基本配置，SDKAppID 需填写实际值
            TIMSdkConfig config = new TIMSdkConfig(0)
                    .enableCrashReport(false)
                    .enableLogPrint(true)
                    .setLogLevel(TIMLogLevel.DEBUG)
                    .setLogPath(Environment.getExternalStorageDirectory().getAbsolutePath());
            //初始化SDK
            TIMManager.getInstance().init(app, config);
            //基本用户配置，初始化用户配置资料
            initUserConfig();
            //注册消息监听事件
            registerMessageListener();
        }
    }

    private void initRingtone() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(notification == null) {
            return;
        }
        ringtone = RingtoneManager.getRingtone(application, notification);
    }

    @SuppressWarnings("deprecation")
    private String getCurrentProcessName(){
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService
                (Application.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()){
            if(process.pid == pid){
                processName = process.processName;
            }
        }
        return processName;
    }

    public boolean isInMainProcess(){
        String packageName = application.getPackageName();
        String processName = getCurrentProcessName();
        // The main process runs under the package name, so a match means this is the main process.
        return packageName.equals(processName);
    }

    public void putUserProfile(String id, TIMUserProfile profile) {
        userProfiles.put(id, profile);
    }

    private void initUserConfig() {
        //设置用户状态变化的监听器
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        // A forced offline does not log in again here; it only refreshes the
                        // account login and may ask the user to log in again.
                        handleForceOffline();
                    }
                    @Override
                    //用户登录的userSig过期（用户需要重新获取userSig后登录）
                    public void onUserSigExpired() {
                        // On userSig expiry, the account login is refreshed first so that login()
                        // then uses the renewed sig; a failed refresh is only logged.
                        UserManager.getInstance().refreshLogin(new ErrorCallback() {
                            @Override
                            public void onFinish() {
                                login();
                            }

                            @Override
                            public void onError(int code, String error, Throwable throwable) {
                                LogUtils.info(TAG, "refresh sign failed");
                            }
                        });
                    }
                })  //设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                    }
                }).setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh events post the same Coupon event as new messages.
                        RxBus.getInstance().post(new Coupon());
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        RxBus.getInstance().post(new Coupon());
                    }
                });


        TIMFriendshipSettings friendshipSettings = new TIMFriendshipSettings();
        friendshipSettings.setFlags(687);
        //开启本地存储及消息已读回执
        TIMUserConfig ext = new TIMUserConfigMsgExt(userConfig)
                .enableStorage(true)
                .enableReadReceipt(true)
                .setFriendshipSettings(friendshipSettings);

        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(ext);
    }

    /**
     * onFinish does nothing, so a successful refresh leaves IM logged out. Only the two password
     * and unknown-user error codes open ReloginActivity; other errors are ignored.
     */
    private void handleForceOffline() {
        UserManager.getInstance().refreshLogin(new ErrorCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String error, Throwable throwable) {
                if(code == ResultCode.NOUSEREXIST_OR_ERRORPWD.getCode()
                        || code == ResultCode.USER_PASSWORD_ERROR.getCode()) {
                    Intent intent = new Intent(application, ReloginActivity.class);
                    intent.putExtra("title", application.getString(R.string.hint_password_changed_please_relogin));
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            }
        });
    }

    private void registerMessageListener() {
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                // Posted for every callback, even an empty batch, before any other check.
                RxBus.getInstance().post(new Coupon());
                if (CollectionUtils.isNotEmpty(messages)) {
                    //提示用户
                    if (!isChatVisible()) {
                        // The notification path waits for a Promotion on the bus; if none arrives
                        // within 10 seconds, the timeout goes to onError, which still shows the
                        // notifications.
                        RxBus.getInstance()
                                .observe(Promotion.class)
                                .timeout(10, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Promotion>() {
                                    private Disposable disposable;
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(Promotion promotion) {
                                        // Handles only the first Promotion, because
                                        // handlePromotion disposes the subscription.
                                        handlePromotion(promotion);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // No reload answered in time: the messages are still counted and notified.
                                        handlePromotion(null);
                                        if (disposable != null) {
                                            disposable.dispose();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    public void handlePromotion(Promotion promotion) {
                                        // Iterates the batch captured from the enclosing callback;
                                        // for a batch of 3, newMessageCount rises by 3 and
                                        // showNotification runs 3 times.
                                        for (int i = 0; i < messages.size(); i++) {
                                            newMessageCount++;
                                            showNotification(messages.get(i));
                                        }
                                        // Disposing after the first handling stops later Promotion
                                        // events from notifying the same batch again.
                                        disposable.dispose();
                                    }
                                });
                    } else if (hasUnreadMessage(messages)) {
                        // With the chat visible, the sound plays only if at least one message in
                        // the batch is still unread.
                        playRingtone();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true at the first unread message, and false for an empty list.
     */
    private boolean hasUnreadMessage(List<TIMMessage> messages) {
        for (TIMMessage timMessage : messages) {
            if (!new TIMMessageExt(timMessage).isRead()) {
                return true;
            }
        }
        return false;
    }

    private void playRingtone() {
        if(ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * An empty or null id clears every builder and notification. Otherwise only that sender's
     * notification is cancelled, and its builder is dropped so the next message creates a new one.
     */
    public void clearNotification(String userId) {
        if (StringUtils.isEmpty(userId)) {
            notificationCache.clear();
            NotificationUtil.cancelAll();
        } else {
            NotificationBuilder2 builder = notificationCache.get(userId);
            if (builder != null) {
                NotificationUtil.cancel(builder.notificationId);
                notificationCache.remove(userId);
            }
        }
    }

    private void showNotification(TIMMessage msg) {
        if(msg == null) {
            return;
        }
        // The sender and summary are read once, so the asynchronous avatar callback can use them
        // later.
        IMMessage message = MessageFactory.getMessage(msg);
        final String sender = message.getSender();
        final CharSequence summary = message.getSummary();
        final TIMUserProfile profile = userProfiles.get(sender);
        NotificationBuilder2 builder = notificationCache.get(sender);
        if (builder == null) {
            // A new builder's id is the current time in milliseconds cast to int, which keeps only
            // the low 32 bits.
            builder = NotificationUtil.createPendingBuilder((int) System.currentTimeMillis(), R.mipmap.ic_launcher,
                    profile == null?
                    application.getResources().getString(R.string.str_xh_custome_service) :
                    profile.getNickName(),
                    message.getSummary(), null);
            notificationCache.put(sender, builder);
        }
        // With an avatar URL, the notification is shown only after Glide delivers the bitmap;
        // without one, it is shown at once.
        if (profile != null && !StringUtils.isEmpty(profile.getFaceUrl())) {
            GlideUtil.getRequestManager(application).asBitmap().load(profile.getFaceUrl()).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Looks the builder up again, so a notification cleared while the image was
                    // loading is not shown.
                    NotificationBuilder2 builder = notificationCache.get(sender);
                    if (builder != null) {
                        builder.title = profile == null ?
                                application.getResources().getString(R.string.str_xh_custome_service) :
                                profile.getNickName();
                        builder.setContentText(summary);
                        // Tapping the notification opens the chat with this sender, using the
                        // builder's id for the pending intent.
                        builder.setContentIntent(NotificationUtil.getActivityPendingIntent(builder.notificationId, createChatIntent(sender)));
                        builder.setLargeIcon(resource);
                        builder.show();
                    }
                }
            });
        } else {
            // Same update as the image path, without a large icon.
            builder.title = profile == null ?
                    application.getResources().getString(R.string.str_xh_custome_service) :
                    profile.getNickName();
            builder.setContentText(summary);
            builder.setContentIntent(NotificationUtil.getActivityPendingIntent(builder.notificationId, createChatIntent(sender)));
            builder.show();
        }
    }

    public Intent createChatIntent(String imUserName) {
        Intent intent = new Intent(application, ChatActivity.class);
        // The chat screen reads the IM user name from the "chatUserName" extra.
        intent.putExtra("chatUserName", imUserName);
        return intent;
    }

    /**
     * im service login
     */
    public void login() {
        // Uses the current user's IM name and sig; success and failure are only logged.
        UserBean user = UserManager.getInstance().getUser();
        TIMManager.getInstance().login(user.getImUserName(), user.getSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.info(TAG, "login im failed errCode：" + code + ",message：" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.info(TAG, "login im success");
                    }
                });
    }

    /**
     * im logout
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.debug(TAG, "logout failed. code: " + code + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 获取当前登录用户
     * @return
     */
    public String getLoginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    public boolean isLoggedIn() {
        // A null or empty login user counts as logged out.
        return !StringUtils.isEmpty(getLoginUser());
    }
}
