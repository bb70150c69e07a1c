/*
 * Sets up push delivery in the main process, using Xiaomi push on Xiaomi devices and JPush on
 * every other device, and stops the other channel. It uploads the current registration id for the
 * logged-in user, and records which channel it came from in pushType. Incoming push JSON is parsed
 * for its type and sent to either notification display or command handling. init must run first,
 * because every later method uses the context it stores.
 */
package com.welrivex.shop;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tinker.util.TinkerManager;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.push.BasePushBean;
import com.welrivex.shop.bean.push.CmdPushBean;
import com.welrivex.shop.bean.push.NotifyPushBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.mine.UpdatePushRegistrationIdReq;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NotificationUtil;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.notification.NotificationBuilder2;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PushManager {
    /**
     * uploadRegistrationId treats 1 as JPush and any other value as Xiaomi push.
     */
    public int getPushType() {
        return pushType;
    }

    /**
     * Written by updateRegistrationId. It stays 0 until then, and 0 makes uploadRegistrationId
     * read the Xiaomi id.
     */
    public int pushType;

    private static String TAG = "d";
    private static PushManager instance;
    /**
     * Set by init and used by every later method. It is null before init runs.
     */
    private Context context;

    /**
     * Lazily created on the first call and shared after that.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 在主进程中初始化推送：小米设备使用小米推送，其他设备使用极光推送
     *
     * @param context context
     */
    public void init(final Context context) {
        // Stored before the process check, so calls made in other processes still get a context.
        this.context = context;

        // Only the main process registers. Other processes of the app do nothing here.
        if (isMainProcess(context)) {
            if (DeviceUtils.isXiaomiDevice()) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Both values are read from the manifest meta-data of this package.
                    String miAppId = appInfo.metaData.getString("MI_APP_ID");
                    String miAppKey = appInfo.metaData.getString("MI_APP_KEY");
                    if (StringUtils.isEmpty(miAppId) || StringUtils.isEmpty(miAppKey)) {
                        MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                    } else {
                        // replace removes every "MI" in the string, not only a leading one. For
                        // example, "MI123" becomes "123".
                        MiPushClient.registerPush(context, miAppId.replace("MI", ""),
                                miAppKey.replace("MI", ""));
                    }
                    // JPush is stopped so that only Xiaomi push delivers messages on this device.
                    JPushInterface.stopPush(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.info("wasd", "----> init jpush");
                // A stopped JPush is resumed rather than initialized a second time.
                if (JPushInterface.isPushStopped(context)) {
                    JPushInterface.resumePush(context);
                } else {
                    JPushInterface.init(context);
                }
                // Xiaomi push is unregistered, mirroring the JPush stop on the other branch.
                MiPushClient.unregisterPush(context);
                LogUtils.info("wasd", "----> " + JPushInterface.getRegistrationID(context));
                // If JPush already holds an id, it is broadcast under the JPush registration
                // action and permission. This hands the existing id to any receiver of that
                // action, just as a fresh registration would.
                if (!StringUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
                    Intent intent = new Intent();
                    intent.setAction("cn.jpush.android.intent.REGISTRATION");
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.jpush.android.REGISTRATION_ID", JPushInterface.getRegistrationID(context));
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent, "com.welrivex.shop.permission.JPUSH_MESSAGE");
                }
            }
        }
    }

    /**
     * 判断当前进程是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        // Returns true only when an entry in the running process list has this pid and a name
        // equal to the package name. Named child processes such as "pkg:remote" fail the name
        // test.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传推送id
     */
    public void uploadRegistrationId() {
        // Does nothing when logged out. pushType picks which SDK's id is read, and then
        // updateRegistrationId stores the same pushType again.
        if (UserManager.getInstance().isLogin()) {
            String regId;
            if (pushType == 1) {
                regId = JPushInterface.getRegistrationID(context);
            } else {
                regId = MiPushClient.getRegId(context);
            }
            updateRegistrationId(pushType, regId);
        }
    }

    public void updateRegistrationId(int pushType, final String registrationId) {
        // pushType is recorded even when the user is logged out, so a later uploadRegistrationId
        // uses this channel.
        this.pushType = pushType;
        if (UserManager.getInstance().isLogin()) {
            ApiClient.getInstance().getAccountApi().
                    updatePushRegistrationId(new UpdatePushRegistrationIdReq(UserManager.getInstance().getUserId(),
                            pushType, registrationId, 1), UserManager.getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) {
                            handleResult(baseBean);
                        }

                        public void handleResult(BaseBean baseBean) {
                            // The result is only logged, and an error is only printed. Neither
                            // case retries or changes state.
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                LogUtils.info(TAG, "更新成功");
                            } else {
                                LogUtils.info(TAG, "更新失败：" + baseBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 处理推送的消息
     *
     * @param message 消息
     */
    public void handlePushMessage(String message) {
        try {
            Gson gson = new Gson();
            // The message is parsed once for its type and then parsed again with a typed body
            // inside the handler. Type 1 is a notification and type 2 a command; other types are
            // ignored. A JSON or handler exception is caught and printed, so a malformed push
            // never reaches the caller.
            if (!StringUtils.isEmpty(message)) {
                BasePushBean basePushBean = gson.fromJson(message, BasePushBean.class);
                switch (basePushBean.getType()) {
                    case 1:
                        handleNotifyPush(context, message, gson);
                        break;
                    case 2:
                        handleCmdPush(context, message, gson);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理通知推送
     *
     * @param context 上下文
     * @param message 消息
     * @param gson    解析工具
     */
    private void handleNotifyPush(Context context, String message, Gson gson) {
        // The type token lets Gson build the generic body as NotifyPushBean rather than a map.
        NotifyPushBean notifyPushBean = ((BasePushBean<NotifyPushBean>)
                gson.fromJson(message, new TypeToken<BasePushBean<NotifyPushBean>>() {
                }.getType())).getBody();
        if (notifyPushBean != null) {
            PendingIntent pendingIntent = null;
            final JumpBean jumpBean = notifyPushBean.getJumpInfo();
            // A click intent exists only when jump info is present. Otherwise pendingIntent stays
            // null and is passed on as null.
            if (jumpBean != null) {
                Intent intent = new Intent("com.welrivex.shop.ACTION_PUSH_NOTIFY_CLICK");
                intent.putExtra("jumpBean", jumpBean);
                pendingIntent = NotificationUtil.getBroadcastPendingIntent(intent);
            }
            // Style 1 shows a text notification and style 2 one with an image. Any other style
            // shows nothing.
            switch (notifyPushBean.getStyle()) {
                case 1:
                    showNotification(notifyPushBean.getTitle(),
                            notifyPushBean.getContent(), pendingIntent);
                    break;
                case 2:
                    showNotificationWithImage(notifyPushBean.getTitle(),
                            notifyPushBean.getContent(), notifyPushBean.getPictureUrl(), pendingIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param title   消息title
     * @param content 消息content
     */
    public void showNotification(String title, String content, PendingIntent pendingIntent) {
        // Empty content shows nothing. An empty title falls back to the app name. The id is the
        // current time in milliseconds truncated to int, so posts made in different milliseconds
        // get different ids.
        if (StringUtils.isEmpty(content)) return;
        NotificationBuilder2 builder =
                NotificationUtil.createPendingBuilder((int) System.currentTimeMillis(),
                        R.mipmap.ic_launcher,
                        StringUtils.isEmpty(title) ?
                                context.getResources().getString(R.string.app_name) : title,
                        content, pendingIntent);
        builder.show();
    }

    public void showNotificationWithImage(final String title, final String content,
                                          String url, final PendingIntent pendingIntent) {
        // The bitmap is loaded asynchronously. On success it becomes the large icon and the click
        // intent is attached. On failure this falls back to the text-only showNotification, which
        // still drops the post if content is empty.
        ImageLoadManager.getInstance().loadBitmap(context, url, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                LogUtils.info("wasd", "----> load success");
                NotificationBuilder2 builder =
                        NotificationUtil.createBuilder((int) System.currentTimeMillis(),
                                R.mipmap.ic_launcher,
                                StringUtils.isEmpty(title) ?
                                        context.getResources().getString(R.string.app_name) : title,
                                content,
                                content);
                builder.setContentIntent(pendingIntent);
                builder.setLargeIcon(resource);
                builder.show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                LogUtils.info("wasd", "----> load failed");
                showNotification(title, content, pendingIntent);
            }
        });
    }

    /**
     * 处理命令推送
     *
     * @param context 上下文
     * @param message 推送消息
     * @param gson    解析工具
     */
    private void handleCmdPush(Context context, String message, Gson gson) {
        // Cmd 1 runs the full version check with no toast (isChecking false) and no callback. Cmd
        // 2 downloads a patch only when its version is above the running one: patchVersion 5 with
        // appVersionCode 4 downloads, while 4 with 4 does nothing. Other commands are ignored.
        BasePushBean<CmdPushBean> pushBean = gson.fromJson(message, new TypeToken<BasePushBean<CmdPushBean>>() {
        }.getType());
        CmdPushBean cmdPushBean = pushBean.getBody();

        switch (cmdPushBean.getCmd()) {
            case 1:
                UpdateManager manager = new UpdateManager();
                manager.checkVersion(context, false, null);
                break;
            case 2:
                if (cmdPushBean.getPatchVersion() > AppVersion.appVersionCode)
                    downloadPatch(cmdPushBean.getPatchUrl(), StorageUtils.StoragePaths.getPatchApkPath(context));
                break;
            default:
                break;
        }
    }


    /**
     * 下载补丁包
     *
     * @param patchUrl  补丁包下载的网络地址
     * @param patchPath 补丁包本地地址
     */
    private void downloadPatch(String patchUrl, String patchPath) {
        // Hands the URL and the local patch path to TinkerManager with the stored context.
        TinkerManager.getInstance().downloadAndInstallPatch(context, patchUrl, patchPath);
    }
}
