/*
 * Dispatches broadcasts by action: connectivity changes post the network type on the RxBus as a
 * Quantity, and finished or clicked downloads are checked against the download id stored in
 * preferences and then installed. Push-notification taps are routed through jumpTo, and
 * chat-notification taps open ChatActivity for the given user name. Actions that match no branch
 * are ignored.
 */
package com.welrivex.shop.receives;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.bean.DownLoadBean;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.event.PageSize;
import com.welrivex.shop.event.Quantity;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.UpdateAppActivity;
import com.welrivex.shop.ui.WelcomeActivity;

import java.io.File;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.info("UpdateAppActivity", "广播监听：" + intent.getAction());
        if (StringUtils.isEmpty(action)) return;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            int networkStatus = NetworkUtils.getNetworkType(context);
            // Subscribers get the raw network type from NetworkUtils wrapped in a Quantity;
            // repeated identical states are not filtered here.
            RxBus.getInstance().post(new Quantity(networkStatus));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing id reads as 0, which goes further only if the id stored in preferences
            // also equals 0.
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            handleDownloadComplete(context, downLoadId);
            LogUtils.info("UpdateAppActivity", "广播监听下载完成");
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            // A notification click may cover several downloads; each id goes through the same
            // completion check, and a missing array does nothing.
            long[] downLoadIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            LogUtils.info("UpdateAppActivity", "广播监听下载完成");
            if (downLoadIds != null) {
                for (long downLoadId : downLoadIds) {
                    handleDownloadComplete(context, downLoadId);
                }
            }
        } else if ("com.welrivex.shop.ACTION_REMOVE_NITIFICATION".equals(action)) {
            // nothing to do for this broadcast
        } else if ("com.welrivex.shop.ACTION_PUSH_NOTIFY_CLICK".equals(action)) {
            // The JumpBean arrives as a Parcelable extra; null is tolerated because jumpTo returns
            // at once on it.
            JumpBean jumpBean = intent.getParcelableExtra("jumpBean");
            jumpTo(context, jumpBean);
        } else if ("com.welrivex.shop.ACTION_CHAT_NOTIFY_CLICK".equals(action)) {
            String userName = intent.getStringExtra("chatUserName");
            if (!StringUtils.isEmpty(userName)) {
                Intent it = new Intent(context, ChatActivity.class);
                it.putExtra("chatUserName", userName);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity, and starting an activity from such a context without it throws.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
    }

    private void handleDownloadComplete(Context context, long completeDownLoadId) {
        // Only the download whose id was saved under "extra_download_id" is handled; any other
        // finished download is ignored.
        if (completeDownLoadId == PrefsUtils.getLong(context, "extra_download_id")) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // DownloadManager returns null here when the download did not finish successfully
                // or no longer exists, and in that case no event is posted.
                Uri uri = manager.getUriForDownloadedFile(completeDownLoadId);
                if (uri != null) {
                    // A failed status posts PageSize(STATUS_FAILED); any other status posts a
                    // plain PageSize before the installer is started on the bean's file path.
                    DownLoadBean bean = UpdateAppActivity.queryDownloadBean(manager, completeDownLoadId);
                    if (bean.getStatus() == DownloadManager.STATUS_FAILED) {
                        RxBus.getInstance().post(new PageSize(DownloadManager.STATUS_FAILED));
                    } else {
                        RxBus.getInstance().post(new PageSize());
                        installApk(context.getApplicationContext(), bean.getFilePath());
                    }
                }
            } catch (Exception e) {
                // Failures from the query or the installer are printed and swallowed rather than
                // propagated out of onReceive.
                e.printStackTrace();
            }
        }
    }

    private void installApk(Context context, String file) {
        File apkFile = new File(file);
        IntentUtil.installApk(context, apkFile);
    }

    /**
     * If the process is alive and the application's list is non-empty, the intent built from the
     * bean's class and params starts directly in a new task. Otherwise WelcomeActivity starts with
     * the bean as its "jumpBean" extra and RESET_TASK_IF_NEEDED. A null intent from IntentUtil
     * launches nothing.
     */
    private void jumpTo(Context context, JumpBean jumpBean) {
        if (jumpBean == null) return;
        try {
            if (DeviceUtils.isAppAlive(context, context.getPackageName())) {
                Intent intent = IntentUtil.createIntentWithParams(context, jumpBean.getCls(), jumpBean.getParams());
                if (intent != null) {
                    if (CollectionUtils.isNotEmpty(XHApplication.getInstance().getList())) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent launchIntent = new Intent(context, WelcomeActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        launchIntent.putExtra("jumpBean", jumpBean);
                        context.startActivity(launchIntent);
                    }
                }
            } else {
                LogUtils.info("NotificationReceiver", "the app process is dead");
                Intent launchIntent = new Intent(context, WelcomeActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("jumpBean", jumpBean);
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            // Exceptions from building or starting the intent are printed and swallowed.
            e.printStackTrace();
        }
    }
}
