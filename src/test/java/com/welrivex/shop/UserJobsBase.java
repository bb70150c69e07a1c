package com.welrivex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tinker.lib.tinker.Tinker;
import com.welrivex.shop.ui.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** What the coupon, evaluation and check-in jobs' tests share: a logged-in user, finding rows, taps, results. */
public abstract class UserJobsBase extends AppTestBase {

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

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    /** Robolectric makes an application per test in one process: its screens, Tinker's instance and the user go with the test. */
    @After
    public void endProcess() throws Exception {
        // screens left open would keep listening to the app's event bus in the tests that follow
        for (int i = opened.size() - 1; i >= 0; i--) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(opened.get(i));
        }
        Field tinker = Tinker.class.getDeclaredField("sInstance");
        tinker.setAccessible(true);
        tinker.set(null, null);
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setAuthBean(null);
    }

    /** Logs in through the login screen, as a user does (the seed's users have the password 123456). */
    static void login(String phone) {
        UserManager.getInstance().logout();
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) view(login, "et_login_accent")).setText(phone);
        ((EditText) view(login, "et_login_password")).setText("123456");
        view(login, "btn_login").performClick();
        waitUntil("login", () -> UserManager.getInstance().isLogin() && login.isFinishing());
    }

    /** Logs in on the login gate the screen opened, and hands the gate's result back to the screen. */
    static void logInAt(Activity gate, Activity screen, String phone) throws Exception {
        view(gate, "card_phone_login").performClick();
        LoginActivity login = (LoginActivity) followStarted();
        ((EditText) view(login, "et_login_accent")).setText(phone);
        ((EditText) view(login, "et_login_password")).setText("123456");
        view(login, "btn_login").performClick();
        waitUntil("login", login::isFinishing);
        returnResult(login, gate);
        returnResult(gate, screen);
    }

    /** The shown views with the id, in screen order. */
    static List<View> all(Activity activity, String idName) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()), out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Taps the shown text, as a finger does. */
    static void tapText(Activity activity, String text) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.NO_ID, out);
        for (View v : out) {
            if (v instanceof TextView && text(v).equals(text)) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Taps the view, as a finger does: the nearest view that listens for clicks gets it. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static List<String> texts(Activity activity, String idName) {
        List<String> out = new ArrayList<>();
        for (View v : all(activity, idName)) out.add(text(v));
        return out;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the app's last toast (CustomToast puts it in its own layout), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView().findViewById(R.id.tv_content));
    }

    /** Hands a finished screen's result to the screen that started it for one, as the system does. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }
}
