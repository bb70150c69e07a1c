/*
 * Exercises screens outside the shopping flow against the test server and Robolectric shadows.
 * These are the shared web page and its JavaScript bridge, the video player's start-up dialogs,
 * the address list reacting to connectivity broadcasts, and the crash handler writing a log file.
 * setUp grants permissions before every test. The crash test puts the security manager back in a
 * finally block, and the network test rewrites the user's addresses in one.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.home.VideoPlayActivity;
import com.welrivex.shop.ui.mine.AdminGoodsReceiptAddressActivity;
import com.welrivex.shop.ui.product.ProductTypeListActivity;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/** The web page and its bridge, the video player, network changes, crash capture (the image
 * upload runs in MeJobsTest's avatar change). */
public class MiscJobsTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so none stops on a permission request.
        grantPermissions();
    }

    @Test
    public void theWebPageLoadsItsLinksInsideAndItsBridgeJumpsIntoTheApp() throws Exception {
        PubWebViewActivity page = start(PubWebViewActivity.class,
                PubWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "帮助", "https://shop.example/help.html"));
        WebView web = (WebView) view(page, "mWebView");
        assertNotNull(byText(page.getWindow().getDecorView(), "帮助", false));
        assertEquals("https://shop.example/help.html", shadowOf(web).getLastLoadedUrl());
        // A link on the same site returns true and loads into the same WebView, becoming the last
        // loaded address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/rules.html"));
        assertEquals("https://shop.example/rules.html", shadowOf(web).getLastLoadedUrl());

        // The bridge is registered as "welrivex". go takes a class name followed by query
        // parameters that arrive as string extras.
        PubWebViewActivity.JsBridge bridge = (PubWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("welrivex");
        bridge.go("com.welrivex.shop.ui.product.ProductTypeListActivity?type=new&title=新品推荐");
        Intent target = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("new", target.getStringExtra("type"));

        // a link to another site opens in the browser, and a page of another site can't jump into the app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.mall.example/spring.html"));
        // A link to another site goes out as an ACTION_VIEW intent, and the WebView stays on the
        // rules page.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals("https://shop.example/rules.html", shadowOf(web).getLastLoadedUrl());
        // Once the WebView shows another site's page, the bridge starts nothing.
        web.loadUrl("http://www.mall.example/activity/spring");
        bridge.go("com.welrivex.shop.ui.product.ProductTypeListActivity?type=new&title=新品推荐");
        assertNull(nextStarted());

        // With no extras the page falls back to the about page on the www host.
        PubWebViewActivity about = start(PubWebViewActivity.class, new Intent());
        assertEquals("https://www.shop.example/openwx/staticHtml/about.html", shadowOf((WebView) view(about, "mWebView")).getLastLoadedUrl());
    }

    @Test
    public void theVideoPlayerRefusesAnEmptyAddressAndAsksBeforePlayingOnMobileData() throws Exception {
        VideoPlayActivity none = start(VideoPlayActivity.class, new Intent());
        Dialog refused = ShadowDialog.getLatestDialog();
        // Without a videoUrl extra the player shows the can't-play dialog, and confirming it
        // finishes the activity.
        assertEquals(none.getString(R.string.error_can_not_play_this_video), ((TextView) refused.findViewById(R.id.tv_title)).getText().toString());
        refused.findViewById(R.id.btn_sure).performClick();
        assertTrue(none.isFinishing());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network makes the player ask before playing.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayActivity mobile = start(VideoPlayActivity.class, new Intent().putExtra("videoUrl", "http://127.0.0.1:1/v.mp4")
                .putExtra("videoTitle", "工厂直播"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(mobile.getString(R.string.hint_current_network_is_mobile_confirm_play), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling that question keeps the player open.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!mobile.isFinishing());
    }

    @Test
    public void networkChangesReachTheLoadingScreens() throws Exception {
        login("13900139000");
        // The list loads before the address is added, so the new address can appear only after a
        // reload.
        Activity addresses = start(AdminGoodsReceiptAddressActivity.class, new Intent());
        idle(1000);
        // Meanwhile the user adds an address on another phone.
        AddressBean address = new AddressBean();
        address.setAccountId(UserManager.getInstance().getUserId());
        address.setConsignee("阿木");
        address.setMobile("13900139000");
        address.setAddress("北京市/北京市/海淀区/中关村大街 1 号");
        address.setEnabled(1);
        ApiClient.getInstance().getAccountApi().addAddress(address, UserManager.getInstance().getAuthorization()).blockingFirst();
        try {
            ConnectivityManager network = (ConnectivityManager) addresses.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(null);
            // The broadcast is limited to the app's package. With no active network the list does
            // not reload, so the new address stays hidden.
            addresses.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(addresses.getPackageName()));
            idle(1000);
            assertNull(byText(addresses.getWindow().getDecorView(), "北京市/北京市/海淀区/中关村大街 1 号", false));

            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // A connected Wi-Fi network makes the screen reload, which brings in the address added
            // meanwhile.
            addresses.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(addresses.getPackageName()));
            waitUntil("the reloaded list", () -> byText(addresses.getWindow().getDecorView(), "阿木", false) != null);
        } finally {
            // Runs even when an assertion fails, saving every address of the user again with
            // enabled set to 2.
            for (AddressBean saved : ApiClient.getInstance().getAccountApi().getAddressList(UserManager.getInstance().getUserId(),
                    UserManager.getInstance().getAuthorization()).blockingFirst().getContent()) {
                saved.setEnabled(2);
                ApiClient.getInstance().getAccountApi().addAddress(saved, UserManager.getInstance().getAuthorization()).blockingFirst();
            }
        }
    }

    @Test
    public void aCrashIsWrittenToAFileBeforeTheAppEnds() throws Exception {
        // External storage must read as mounted for the crash folder to resolve there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File crashes = new File(StorageUtils.getExternalDirPath(RuntimeEnvironment.getApplication(), "crashs"));
        SecurityManager system = System.getSecurityManager();
        // The host keeps running when the app ends its process.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkPermission(Permission permission, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The thread throws an uncaught exception with a cause. join waits for the thread to
            // end before the checks below.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("购物车数据错误", new NullPointerException("goodInfo"));
            });
            crashing.start();
            crashing.join();
        } finally {
            // Puts the previous manager back even if starting or joining the thread fails.
            System.setSecurityManager(system);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        File[] logs = crashes.listFiles();
        // Exactly one log is written. Its name is "error-", a four-digit year, five two-digit
        // fields, a number, then ".txt".
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("error-\\d{4}(-\\d\\d){5}-\\d+\\.txt"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log holds the app's version line plus both the exception and its cause.
        assertTrue(log.contains("versionName=1.0\n"));
        assertTrue(log.contains("java.lang.IllegalStateException: 购物车数据错误"));
        assertTrue(log.contains("java.lang.NullPointerException: goodInfo"));
    }
}
