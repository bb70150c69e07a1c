/*
 * Receives Xiaomi push callbacks. Pass-through messages carrying an "extra" value are forwarded to
 * PushManager on the main thread, and tapped notifications are parsed for a nested jumpInfo object
 * and opened through jumpTo. A register result with code 0 reports its first command argument to
 * PushManager as the registration id with source code 2, and the remaining callbacks only log.
 * Each override calls its superclass method first.
 */
package com.welrivex.shop.receives;

import android.content.Context;
import android.content.Intent;

import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.PushManager;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.ui.WelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class MIPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        LogUtils.info("MIPushReceiver", "------->" + miPushMessage.toString());
        String title = miPushMessage.getTitle();
        String desc = miPushMessage.getDescription();
        Map<String, String> paramsMap = miPushMessage.getExtra();
        // Only the "extra" entry of the message's extra map is forwarded; an empty or missing
        // value skips forwarding.
        String content = paramsMap.get("extra");
        if (!StringUtils.isEmpty(content)) {
            // observeOn(mainThread) delivers the string to PushManager.handlePushMessage on the
            // Android main thread as a posted task rather than inline; an exception thrown there
            // reaches the error consumer, which prints it.
            Observable.just(content).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String message) throws Exception {
                    forwardMessage(message);
                }

                public void forwardMessage(String message) {
                    PushManager.getInstance().handlePushMessage(message);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    printError(throwable);
                }

                public void printError(Throwable err) {
                    err.printStackTrace();
                }
            });
        }
        // This log runs whether or not anything was forwarded, so it can print null.
        LogUtils.info("MIPushReceiver", "----->" + content);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        LogUtils.info("MIPushReceiver", "------->" + miPushMessage);
        // Unlike JpushReceiver, the JSON here comes from the message content rather than an extras
        // bundle. Its shape is the same: an outer object whose "extra" string holds JSON with a
        // "jumpInfo" object, which Gson turns into a JumpBean.
        String content = miPushMessage.getContent();
        try {
            if (!StringUtils.isEmpty(content)) {
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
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
            // Missing keys or content that is not JSON throw and are printed here, so the tap
            // opens nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        // An arrived notification needs no action beyond logging.
        LogUtils.info("MIPushReceiver", "------->" + miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        LogUtils.info("MIPushReceiver", "------->" + miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The argument list may be null or short, so each entry is read only if present; with
        // arguments ["abc"], cmdArg1 is "abc" and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a register command whose result code is 0 passes its first argument on as the
            // registration id, with source code 2 where JpushReceiver uses 1.
            if (miPushCommandMessage.getResultCode() == 0L) {
                PushManager.getInstance().updateRegistrationId(2, cmdArg1);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        // Command results are only logged here.
        LogUtils.info("MIPushReceiver", "------->" + miPushCommandMessage);
    }

    /**
     * Routes like the other receivers' jumpTo: a live process with a non-empty application list
     * starts the bean's target in a new task, and otherwise WelcomeActivity is launched with the
     * bean as "jumpBean" and RESET_TASK_IF_NEEDED. A null intent launches nothing, and errors are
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
}
