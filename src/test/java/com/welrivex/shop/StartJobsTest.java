/*
 * Exercises app start: the welcome screen with its permission request and its splash ad taken from
 * the server's "loadad" banner, then the guide pages, the main screen's tabs and Back handling,
 * and login-gated jumps. launcher builds the launch intent that the welcome screen is started
 * with. splashAd uploads a generated PNG and sets it as the banner with an optional link.
 * answerPermissions replies to the welcome's permission request, and fling sends a synthetic
 * swipe. tearDown restores the banner after each test, so a splash picture uploaded by one test
 * does not carry over.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.model.event.value.Index;
import com.welrivex.shop.ui.GuideActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.WelcomeActivity;
import com.welrivex.shop.ui.mine.SignActivity;
import com.welrivex.shop.ui.product.ProductTypeListActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The welcome screen with its splash ad, the guide, the main screen and the in-app jumps. */
public class StartJobsTest extends AppTestBase {

    @After
    public void tearDown() {
        // Sets the banner back to the picture URL that the first test also uses for an ad whose
        // picture does not load.
        server.setBanner("loadad", "http://files.example/img/splash.jpg", "");
    }

    static Intent launcher() {
        // The launch intent that the launcher would send, used to start the welcome screen as a
        // real start would.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The splash ad as the operator puts it on the server: a picture on the file host. */
    static void splashAd(String tzUrl) {
        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        // A single-colour 60 by 100 bitmap is enough for a loadable picture. PNG is lossless, so
        // the quality of 100 has no effect.
        picture.eraseColor(0xFFE04040);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // putFile returns the uploaded file's URL, which becomes the banner picture; tzUrl is the
        // link target, with "" meaning none.
        server.setBanner("loadad", server.putFile("splash.png", png.toByteArray()), tzUrl);
    }

    static void answerPermissions(WelcomeActivity welcome, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // The welcome screen asks with request code 6. Every requested permission is answered with
        // the same result under that code.
        assertEquals(6, asked.requestCode);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        welcome.onRequestPermissionsResult(6, asked.requestedPermissions, results);
    }

    /** A quick horizontal swipe across the screen, from fromX to toX. */
    static void fling(Activity activity, float fromX, float toX) {
        // All events share the down time t. With fromX 300 and toX 20, moves go to 230, 160, 90
        // and 20 at 10 ms steps, and the up comes at 50 ms, keeping y at 200.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void firstStartAsksPermissionsCountsDownTheSplashAdAndShowsTheGuide() throws Exception {
        splashAd("");
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher());
        grantPermissions();
        answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        TextView skip = (TextView) view(welcome, "btn_count_down");
        waitUntil("the splash ad", () -> skip.getVisibility() == View.VISIBLE);
        // The label is the skip text followed by the seconds left; at the end it reads 0.
        assertTrue(skip.getText().toString().startsWith("点击跳过"));
        waitUntil("the end of the countdown", welcome::isFinishing);
        assertEquals("点击跳过0", skip.getText().toString());

        // On a first start the welcome screen leads to the guide.
        GuideActivity guide = (GuideActivity) followStarted();
        ViewPager pages = (ViewPager) view(guide, "viewPager");
        View playNow = view(guide, "btn_playNow");
        // Three guide pages; the play button stays hidden until the last page.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, playNow.getVisibility());
        // A left fling on the first page only turns the page, so the guide stays open.
        fling(guide, 300, 20);
        idle(500);
        assertTrue(!guide.isFinishing());
        // Page index 2 is the last page, where the play button appears.
        pages.setCurrentItem(2);
        idle(500);
        assertEquals(View.VISIBLE, playNow.getVisibility());
        playNow.performClick();
        assertTrue(guide.isFinishing());
        assertOpened(MainActivity.class);

        // The guide of this version was seen: the next start goes from the skip button to the main screen.
        WelcomeActivity again = start(WelcomeActivity.class, launcher());
        TextView skipAgain = (TextView) view(again, "btn_count_down");
        waitUntil("the splash ad", () -> skipAgain.getVisibility() == View.VISIBLE);
        skipAgain.performClick();
        assertTrue(again.isFinishing());
        assertOpened(MainActivity.class);

        // An ad whose picture does not load shows no countdown: the screen leads on after five seconds.
        server.setBanner("loadad", "http://files.example/img/splash.jpg", "");
        WelcomeActivity plain = start(WelcomeActivity.class, launcher());
        // These checks bound the wait: the screen is still open at 4800 ms and has finished by
        // 5200 ms.
        idle(4800);
        assertTrue(!plain.isFinishing());
        idle(400);
        assertTrue(plain.isFinishing());
        assertEquals(View.GONE, view(plain, "btn_count_down").getVisibility());
        assertOpened(MainActivity.class);

        // A left fling on the guide's last page leads on as well.
        GuideActivity guideAgain = start(GuideActivity.class, null);
        ((ViewPager) view(guideAgain, "viewPager")).setCurrentItem(2);
        idle(500);
        fling(guideAgain, 300, 20);
        assertTrue(guideAgain.isFinishing());
        assertOpened(MainActivity.class);
    }

    @Test
    public void deniedPermissionsStillLeadOnAndTheAdOpensItsLinkThroughTheMainScreen() throws Exception {
        // The link is a class name with query parameters; the main screen is expected to start
        // that class with each parameter as a string extra.
        splashAd("com.welrivex.shop.ui.product.ProductTypeListActivity?type=hot&title=热销榜");
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher());
        // Denied permissions bring a hint toast, but the start goes on to the ad.
        answerPermissions(welcome, PackageManager.PERMISSION_DENIED);
        assertEquals(welcome.getString(R.string.str_no_permission_hint), toast());
        waitUntil("the splash ad", () -> view(welcome, "btn_count_down").getVisibility() == View.VISIBLE);
        // Tapping the ad picture finishes the welcome screen at once rather than waiting out the
        // countdown.
        view(welcome, "img_welcome").performClick();
        assertTrue(welcome.isFinishing());

        Activity main = followStarted();
        assertTrue(main instanceof MainActivity);
        // The main screen opens first, then it starts the ad's target.
        Intent target = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("hot", target.getStringExtra("type"));
        assertEquals("热销榜", target.getStringExtra("title"));
    }

    @Test
    public void mainScreenTabsBadgesBackKeyScrollButtonAndSignReminder() throws Exception {
        grantPermissions();
        login("13900139000");
        // Drains the screen that the login started, so later checks see only new starts.
        nextStarted();
        // Adding this product makes the cart badge read 2.
        ApiClient.getInstance().getProductApi().addGoodsToShopCart(new AddGoodsToShopCart(UserManager.getInstance().getUserId(),
                Arrays.asList(new AddGoodsToShopCart.ShopCartGoodsInfoDtosBean(1, 1, 2, (Long) null))),
                UserManager.getInstance().getAuthorization()).blockingFirst();

        MainActivity main = start(MainActivity.class, new Intent());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(main, "pageBottomTab")).getChildAt(0);
        ViewPager pages = (ViewPager) view(main, "viewPager");
        assertEquals(5, tabs.getChildCount());
        // Tab 2 is the cart; its child 1 is the badge.
        TextView cartBadge = (TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1);
        waitUntil("the cart badge", () -> cartBadge.getVisibility() == View.VISIBLE);
        assertEquals("2", cartBadge.getText().toString());
        // The scroll button shows on the home tab and hides on the cart tab.
        assertEquals(View.VISIBLE, view(main, "ib_scroll").getVisibility());

        // The cart tab: Back first leaves the cart's edit mode, then sends the user home.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.GONE, view(main, "ib_scroll").getVisibility());
        TextView edit = (TextView) byText(pages.getChildAt(2), main.getString(R.string.str_edit), false);
        edit.performClick();
        // Back in edit mode is consumed: nothing starts, and the edit label comes back.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(nextStarted());
        assertEquals(main.getString(R.string.str_edit), edit.getText().toString());
        // A second Back starts the home screen; the main screen is not finished, so the app goes
        // to the background.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!main.isFinishing());

        // Seven days signed in a row: the reminder offers the sign-in screen.
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(main, "ib_scroll").getVisibility());
        // Posting this event on the bus makes the main screen show the sign reminder.
        RxBus.getInstance().post(new Index(3));
        idle(300);
        View goSign = view(main, "btn_go_sign");
        assertTrue(goSign != null && goSign.isShown());
        goSign.performClick();
        assertOpened(SignActivity.class);
        view(main, "btn_close").performClick();
        idle(500);
        // Closing the reminder removes its view, so the lookup returns null.
        assertNull(view(main, "btn_go_sign"));
    }

    /** A JSON jump that asks for a login: a guest goes to the login with the target kept for after it. */
    @Test
    public void aJsonJumpKeepsItsTargetBehindTheLoginGate() throws Exception {
        grantPermissions();
        MainActivity main = start(MainActivity.class, new Intent());
        // The home shortcuts load later. The label's parent is the view that takes the click.
        waitUntil("the home shortcuts", () -> byText(main.getWindow().getDecorView(), "每日签到", false) != null);
        ((View) byText(main.getWindow().getDecorView(), "每日签到", false).getParent()).performClick();
        Intent gate = nextStarted();
        assertEquals(SelectLoginTypeActivity.class.getName(), gate.getComponent().getClassName());
        // A guest is sent to the login choice, and the sign-in intent rides along as "jumpIntent"
        // for after login.
        Intent after = gate.getParcelableExtra("jumpIntent");
        assertEquals(SignActivity.class.getName(), after.getComponent().getClassName());

        login("13900139000");
        nextStarted();
        ((View) byText(main.getWindow().getDecorView(), "每日签到", false).getParent()).performClick();
        // Once logged in, the same tap opens the sign-in screen directly.
        assertOpened(SignActivity.class);
    }
}
