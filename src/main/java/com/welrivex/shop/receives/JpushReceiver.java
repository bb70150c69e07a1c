/*
 * Handles JPush SDK broadcasts by action. The registration id goes to PushManager with source code
 * 1, and custom pass-through messages go to PushManager.handlePushMessage. For a tapped
 * notification, a JumpBean is dug out of its nested extra JSON and opened through jumpTo, while
 * other recognised actions are only logged. Every broadcast's extras are first rendered by
 * describeExtras for the debug log, and the whole dispatch sits in one try block, so any exception
 * is printed rather than thrown out of onReceive.
 */
package com.welrivex.shop.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.PushManager;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.ui.WelcomeActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    /**
     * Log tag shared by onReceive and describeExtras; jumpTo logs under its own tag instead.
     */
    public static final String TAG = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = null;
        try {
            // The extras are formatted before any branch runs, so a broadcast with no extras fails
            // inside describeExtras and ends in the outer catch without being dispatched.
            bundle = intent.getExtras();
            LogUtils.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // JPush ids are reported with source code 1, while MIPushReceiver reports its ids
                // with 2.
                PushManager.getInstance().updateRegistrationId(1, regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                LogUtils.info(TAG, "---------->" + message);
                // Pass-through messages are handed to PushManager as the raw string, with no
                // parsing here.
                PushManager.getInstance().handlePushMessage(message);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                // A displayed notification needs no handling beyond logging its id.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
                LogUtils.info(TAG, "---------->" + extraStr);
                try {
                    if (!StringUtils.isEmpty(extraStr)) {
                        // The payload is parsed twice: the outer object's "extra" field is itself
                        // JSON text, for example {"jumpInfo":{...}}, and its jumpInfo object is
                        // converted to a JumpBean with Gson.
                        JsonObject jsonObject = new JsonParser().parse(extraStr).getAsJsonObject();
                        if (jsonObject != null) {
                            String extraValue = jsonObject.get("extra").getAsString();
                            JsonObject subObject = new JsonParser().parse(extraValue).getAsJsonObject();
                            if (subObject != null) {
                                String jumpStr = subObject.getAsJsonObject("jumpInfo").toString();
                                JumpBean jumpBean = new Gson().fromJson(jumpStr, JumpBean.class);
                                if (jumpBean != null) {
                                    jumpTo(context, jumpBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing "extra" or "jumpInfo" key, or a value that is not JSON, throws and
                    // is printed here, so the tap opens nothing.
                    e.printStackTrace();
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The boolean is the state carried by the broadcast, while getConnectionState asks
                // JPush directly; both values are only logged.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                boolean status = JPushInterface.getConnectionState(context);
                LogUtils.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected + " connection status:" + status);
            } else {
                LogUtils.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes like CommonReceiver.jumpTo: a live process with a non-empty application list starts
     * the bean's target directly in a new task, and otherwise WelcomeActivity is started carrying
     * the bean as "jumpBean". A null intent from IntentUtil launches nothing, and exceptions are
     * printed.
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
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String describeExtras(Bundle bundle) {
        // Writes one "\nkey:..., value:..." line per extra and reads each key with its known type:
        // the notification id as an int, the connection flag as a boolean, and everything else as
        // a string, which Bundle returns as null when the stored value has another type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent EXTRA_EXTRA adds no line and only logs that there is no extra
                // data.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // EXTRA_EXTRA is expanded into one line per top-level JSON key, each still
                    // labelled with the outer bundle key; JSON that will not parse adds nothing
                    // and logs an error.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
