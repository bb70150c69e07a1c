package com.welrivex.shop;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;

import com.welrivex.shop.server.ShopServer;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.tinker.lib.tinker.Tinker;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.websocket.WebSocketManager;
import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.mine.MeFragment;
import com.welrivex.shop.util.NotificationUtil;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.subjects.PublishSubject;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the start and the tests: the replacement shop server (once per run, `shop.server` set before
 * the app's classes read it), each test as a fresh process with the screens it opened closed after it, the
 * permissions a user grants, time passing on the main thread while replies arrive from the network, the screens the
 * app starts, and what a user does on them (logging in, taps, typing) and sees (texts, toasts, dialogs, rows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ShopServer();
            System.setProperty("shop.server", server.start());
        }
    }

    /** The screens this test opened and that still live. */
    private final List<Activity> opened = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle state) { opened.add(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        @Override public void onActivityDestroyed(Activity a) { opened.remove(a); }
    };

    /**
     * Robolectric starts the app anew for each test but in one JVM, where a process's statics outlive it: each test
     * begins as a fresh process would, with none of them left from the last.
     */
    @Before
    public void startsAsNewProcess() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // no shared sockets yet (the last test's may still be open)
        field(WebSocketManager.class, "instance").set(null, null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @After
    public void processEnds() throws Exception {
        // screens left open would keep listening to the app's event bus in the tests that follow
        for (int i = opened.size() - 1; i >= 0; i--) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(opened.get(i));
        }
        idle(0);
        field(Tinker.class, "sInstance").set(null, null);
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setAuthBean(null);
        field(RxBus.class, "subject").set(RxBus.getInstance(), PublishSubject.create());
        field(ProductActivityStack.class, "instance").set(null, null);
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        field(ToastUtils.class, "toast").set(null, null);
        field(ToastUtils.class, "lastText").set(null, null);
        NotificationUtil.context = null;
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Grants what the manifest asks for, as the user does when the app asks. */
    protected static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
    }

    /** Lets ms of app time pass on the main thread, in real time too, so that network replies come in. */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; fails after 30 s of real time (on a busy machine the server answers later). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            idle(100);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The screen the app started last, opened as the system would open it, or null. */
    protected static Activity followStarted() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Logs in through the app's own login screen, as a user does (the seed's users have the password 123456). */
    static void login(String phone) {
        login(phone, "123456");
    }

    /** Logs out, logs in on the login screen and lets the app take the login in. */
    static void login(String account, String password) {
        UserManager.getInstance().logout();
        LoginActivity login = start(LoginActivity.class, new Intent());
        enterLogin(login, account, password);
        waitUntil("login", () -> UserManager.getInstance().isLogin() && login.isFinishing());
        idle(300);
    }

    /** Types the account and the password into the login screen and taps 登录. */
    static void enterLogin(Activity login, String account, String password) {
        type(login, "et_login_accent", account);
        type(login, "et_login_password", password);
        click(login, "btn_login");
    }

    /** A tap as the user makes it: ButterKnife takes one tap per frame, so a frame passes after it. */
    static void click(View v) {
        v.performClick();
        idle(100);
    }

    static void click(Activity activity, String idName) {
        click(view(activity, idName));
    }

    /** A finger on the view: pressed while the click runs (the app's check listeners only count pressed buttons). */
    static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        idle(100);
    }

    /** Taps the shown text as a finger would: on its nearest clickable view. */
    static void tap(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    /** The shown view under root whose text is exactly the text, or null. */
    static View byText(View root, String text) {
        return byText(root, text, true);
    }

    /** The view under root whose text is exactly the text, shown or not (only shown ones when shownOnly), or null. */
    static View byText(View root, String text, boolean shownOnly) {
        if (shownOnly && root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text, shownOnly);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    /**
     * Fills the form in step by step ({field, text, name of the string the app then toasts}), tapping the button
     * after each step: the app names what is still missing or wrong.
     */
    static void formChecks(Activity form, String button, String[][] steps) {
        for (String[] step : steps) {
            type(form, step[0], step[1]);
            click(form, button);
            assertEquals(step[2], str(form.getResources().getIdentifier(step[2], "string", form.getPackageName())), toast());
        }
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the view with the id under root, or "" when there is none. */
    static String text(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        return v == null ? "" : text(v);
    }

    static String text(Activity activity, String idName) {
        return text(activity.getWindow().getDecorView(), idName);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the app's last toast (CustomToast puts it in its own layout), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView().findViewById(R.id.tv_content));
    }

    /** The shown dialog's view, once the main thread ran. */
    static View dialog() {
        idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Confirms the app's dialog. */
    static void sure() {
        idle(100);
        // the newest showing dialog with a sure button: another screen's loading dialog may have shown since
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View button = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.btn_sure) : null;
            if (button != null) {
                click(button);
                return;
            }
        }
        throw new AssertionError("no dialog to confirm");
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<?> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The screen the app started last, which is to be the expected one, opened. */
    static Activity next(Class<? extends Activity> expected) throws Exception {
        Activity a = followStarted();
        assertNotNull("started " + expected.getSimpleName(), a);
        assertEquals(expected, a.getClass());
        return a;
    }

    /** Hands a finished screen's result to the screen that started it for one, as the system does. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }

    /** The list with the id (the inner list of a SwipeToLoadRecyclerView). */
    static RecyclerView list(Activity activity, String idName) {
        View v = view(activity, idName);
        return v instanceof SwipeToLoadRecyclerView ? ((SwipeToLoadRecyclerView) v).getEmptyViewRecyclerView() : (RecyclerView) v;
    }

    /** The laid-out row at the adapter position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The main screen's "me" tab, turned to. */
    static View meTab(MainActivity main) {
        ((ViewPager) view(main, "viewPager")).setCurrentItem(4);
        idle(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no me tab");
    }

    static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** A small JPEG file, as a photo the user has. */
    static File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        return file;
    }

    /** The photos the user picks in the picker the screen opened. */
    static void pick(Activity screen, File... files) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (File f : files) photos.add(new Photo(f.hashCode(), f.getPath(), 0));
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        idle(100);
    }
}
