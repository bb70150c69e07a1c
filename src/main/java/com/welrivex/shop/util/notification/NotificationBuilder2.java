/*
 * Keeps a notification's content in fields set through chained setters, and turns it into a
 * NotificationCompat notification only when show() runs, so each show uses the values the fields
 * hold at that moment. show() takes its Context from the static NotificationUtil.context, which
 * must already be set. On Android 8 and later, show() first registers the single channel every
 * notification here is posted to.
 */
package com.welrivex.shop.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welrivex.shop.R;
import com.welrivex.shop.util.NotificationUtil;

/**
 * 通知构建：保存通知的内容，show() 时生成通知并通过 NotificationUtil 发出
 * <p>
 * The fields stay readable and writable, so a cached builder can be changed and shown again
 * under the same notificationId (ImManager keeps one per chat peer).
 */
public class NotificationBuilder2 {

    /**
     * Every notification built here goes to this one channel, which users see under the app's
     * name.
     */
    private static final String CHANNEL_ID = "default";

    /**
     * Stays 0 until setId is called, so builders that never set an id all pass 0 to
     * NotificationUtil.show.
     */
    public int notificationId;
    public CharSequence title;
    private int smallIcon;
    private CharSequence tickerText;
    private CharSequence contentText;
    private Bitmap largeIcon;
    private PendingIntent contentIntent;

    /**
     * Sets the three values that nearly every notification needs in one call; smallIcon is a
     * drawable resource id.
     */
    public NotificationBuilder2 setBaseInfo(int smallIcon, CharSequence tickerText, CharSequence title) {
        this.smallIcon = smallIcon;
        this.tickerText = tickerText;
        this.title = title;
        return this;
    }

    public NotificationBuilder2 setId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationBuilder2 setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationBuilder2 setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationBuilder2 setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public void show() {
        Context context = NotificationUtil.context;
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this on every show leaves the user with one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification is shown only in a channel.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Unset fields are passed on as null. Auto-cancel removes the notification when it is
        // tapped, and the time shown is when show() ran, not when the fields were set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(contentText)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationUtil.show(notificationId, builder.build());
    }
}
