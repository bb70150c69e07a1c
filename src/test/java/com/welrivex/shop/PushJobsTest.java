/*
 * Checks push handling by sending JPush broadcasts to the app's own package and reading back
 * posted notifications, started activities, files and server fields. A jump description in JSON
 * (JUMP) names a target activity, its extras and whether login is required, and is reused in
 * notify pushes and opened-notification extras. Message type 1 posts notifications; type 2 carries
 * a command number (1 for a version check, 2 for a patch download). Each test grants permissions
 * first, and tearDown withdraws the version the command test publishes.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.UpdateAppActivity;
import com.welrivex.shop.ui.WelcomeActivity;
import com.welrivex.shop.ui.product.ProductTypeListActivity;
import com.welrivex.shop.util.PrefsUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Push registration, notify pushes, command pushes and opening the app from a push. */
public class PushJobsTest extends AppTestBase {

    static final String JUMP = "{\"cls\":\"com.welrivex.shop.ui.product.ProductTypeListActivity\",\"params\":{\"type\":\"hot\",\"title\":\"热销榜\"},\"checkIsLogin\":false}";

    Application app;

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so the version published in the command test never leaks into the
        // others.
        server.withdrawVersion(1, 2);
    }

    /** JPush hands the app a message it received. */
    void jpush(String action, String key, String value) {
        // The broadcast is limited to the app's package so only its own receiver gets it; the idle
        // gives the handler time to post or start something.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
        idle(300);
    }

    /**
     * Reads every notification posted so far through the shadow NotificationManager, so counts
     * include those from earlier pushes in the same test.
     */
    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void theRegistrationIdReachesTheServerOnLoginWithJPushOrMiPush() throws Exception {
        start(MainActivity.class, new Intent());
        login("13900139000");
        long user = UserManager.getInstance().getUserId();
        String regId = JPushInterface.getRegistrationID(app);
        // The JPush id must exist before the wait, or the server comparison would wait on nothing
        // meaningful.
        assertTrue(!regId.isEmpty());
        waitUntil("the JPush id on the server", () -> regId.equals(server.userField(user, "registrationId")));

        // A Xiaomi phone registers with MiPush instead and stops JPush.
        ShadowBuild.setManufacturer("Xiaomi");
        // Init runs again after the manufacturer is set to Xiaomi; it must stop JPush and send the
        // MiPush id to the same server field, replacing the JPush one.
        PushManager.getInstance().init(app);
        idle(300);
        assertTrue(JPushInterface.isPushStopped(app));
        String miRegId = MiPushClient.getRegId(app);
        waitUntil("the MiPush id on the server", () -> miRegId.equals(server.userField(user, "registrationId")));
        assertEquals(2, PushManager.getInstance().getPushType());
    }

    @Test
    public void notifyPushesShowTextOrPictureAndATapOpensTheTargetInTheRunningApp() throws Exception {
        start(MainActivity.class, new Intent());
        // A notify push with empty title and content and no jump posts nothing.
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":1,\"body\":{\"title\":\"\",\"content\":\"\",\"style\":1}}");
        assertTrue(notifications().isEmpty());

        // With an empty title, the content becomes the notification title and the ticker falls
        // back to the app name.
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":1,\"body\":{\"title\":\"\",\"content\":\"热销榜上新了\",\"style\":1,\"jumpInfo\":" + JUMP + "}}");
        assertEquals(1, notifications().size());
        Notification text = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), text.tickerText.toString());
        assertEquals("热销榜上新了", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":1,\"body\":{\"title\":\"新品\",\"content\":\"秋装到店\",\"style\":2,\"pictureUrl\":\""
                        + server.putFile("push.png", png.toByteArray()) + "\"}}");
        waitUntil("the picture notification", () -> notifications().size() == 2);
        // The order of notifications is not relied on: whichever entry is not the text one by
        // identity is the picture one.
        Notification withPicture = notifications().get(notifications().get(0) == text ? 1 : 0);
        assertEquals("新品", withPicture.tickerText.toString());
        assertNotNull(withPicture.getLargeIcon());

        // Tapping the first one in the running app opens its target.
        text.contentIntent.send();
        idle(300);
        Intent target = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("hot", target.getStringExtra("type"));
    }

    @Test
    public void anOpenedPushStartsTheAppThroughWelcomeAndMainToItsTarget() throws Exception {
        // Stored before the push so start-up runs with a known guide-version preference.
        PrefsUtils.putString(app, "guideVersion", "1.0");
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"extra\":\"" + ("{\"jumpInfo\":" + JUMP + "}").replace("\"", "\\\"") + "\"}");
        Intent launch = shadowOf(app).peekNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        JumpBean jump = launch.getParcelableExtra("jumpBean");
        assertEquals("hot", jump.getParams().get("type"));

        // Welcome carries the JumpBean; the count-down button moves on to MainActivity, which in
        // turn starts the target with the title from JUMP.
        Activity welcome = followStarted();
        view(welcome, "btn_count_down").performClick();
        Activity main = followStarted();
        assertTrue(main instanceof MainActivity);
        Intent target = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("热销榜", target.getStringExtra("title"));
    }

    @Test
    public void commandPushesCheckTheVersionAndFetchNewerPatchesOnly() throws Exception {
        server.publishVersion(1, 2, server.putFile("welrivex-2.apk", "APK 2".getBytes()), "1.1", 0);
        // Command 1 checks the version against the one just published and must open the update
        // screen.
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":2,\"body\":{\"cmd\":1}}");
        waitUntil("the update screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertOpened(UpdateAppActivity.class);

        java.io.File patch = new java.io.File(com.welrivex.shop.util.StorageUtils.StoragePaths.getPatchApkPath(app));
        String url = server.putFile("patch-push.apk", "PATCH".getBytes());
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":2,\"body\":{\"cmd\":2,\"patchVersion\":10041001,\"patchUrl\":\"" + url + "\"}}");
        // Patch version 10041001 must not be fetched; the second idle gives it time to show up
        // before asserting the file is absent.
        idle(1000);
        assertTrue(!patch.exists());
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":2,\"body\":{\"cmd\":2,\"patchVersion\":10041002,\"patchUrl\":\"" + url + "\"}}");
        // Version 10041002 must be downloaded to the patch path, proven by the file's length of 5,
        // the byte count of "PATCH".
        waitUntil("the patch", () -> patch.exists() && patch.length() == 5);
    }
}
