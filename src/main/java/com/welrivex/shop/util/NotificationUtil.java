/*
 * Keeps a context and a NotificationManager in static fields and offers helpers to build, show and
 * cancel notifications and to create PendingIntents. init must run before show and the
 * PendingIntent helpers, because they use those fields without checking them, while cancel and
 * cancelAll do nothing until init has run. The two builder factories only fill in a
 * NotificationBuilder2 with an id and base info.
 */
package com.welrivex.shop.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welrivex.shop.util.notification.NotificationBuilder2;

public class NotificationUtil {

    /**
     * Public and set only by init; isInitialized reports just whether this is non-null.
     */
    public static Context context;

    private static NotificationManager notificationManager;

    public static boolean isInitialized() {
        return context != null;
    }

    public static void init(Context context) {
        // The context is kept in a static field for the life of the process and is used by both
        // PendingIntent helpers.
        NotificationUtil.context = context;
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public static NotificationBuilder2 createPendingBuilder(int id, int smallIcon, CharSequence tickerText,
                                                            CharSequence contentTitle,
                                                            PendingIntent pendingIntent) {
        // Sets the content intent but no content text; createBuilder below does the reverse.
        NotificationBuilder2 builder = new NotificationBuilder2();
        builder.setBaseInfo(smallIcon, tickerText, contentTitle)
                .setId(id)
                .setContentIntent(pendingIntent);
        return builder;
    }

    public static NotificationBuilder2 createBuilder(int id, int smallIcon, CharSequence tickerText,
                                                    CharSequence contentTitle,
                                                    CharSequence contentText) {
        NotificationBuilder2 builder = new NotificationBuilder2();
        builder.setBaseInfo(smallIcon, tickerText, contentTitle)
                .setId(id);
        builder.setContentText(contentText);
        return builder;
    }

    public static void show(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    public static PendingIntent getActivityPendingIntent(int requestCode, Intent intent) {
        // setFlags replaces any flags already on the caller's intent; CLEAR_TOP together with
        // SINGLE_TOP brings an existing instance of the target activity to the front instead of
        // stacking a new one.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, 0);
    }

    public static PendingIntent getBroadcastPendingIntent(Intent intent) {
        // The request code is always 0, so callers who need separate PendingIntents must pass
        // intents that differ in action, data, type, component or categories, because extras alone
        // do not tell them apart.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    public static void cancel(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    public static void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

}
