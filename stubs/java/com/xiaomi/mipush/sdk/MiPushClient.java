/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no registry serves.
 * Plain stand-in: the push service is not rebuilt and nothing is sent anywhere. registerPush
 * gives the install a registration id that stays the same for the install (kept in
 * SharedPreferences) and tells the app's PushMessageReceiver with a broadcast inside the app.
 * Written from the app's callers only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_REGISTERED = "registered";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_REG_ID, regId).putBoolean(KEY_REGISTERED, true).apply();

        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }

    /** Stops push for the install; the registration id is kept for a later registerPush. */
    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, false).apply();
    }

    /** The install's registration id while registered, else null. */
    public static String getRegId(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(KEY_REGISTERED, false) ? prefs.getString(KEY_REG_ID, null) : null;
    }
}
