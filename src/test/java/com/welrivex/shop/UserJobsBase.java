package com.welrivex.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivex.shop.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** What the coupon, evaluation and check-in jobs' tests share: granted permissions, the login gate, finding shown views, taps. */
public abstract class UserJobsBase extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        grantPermissions();
    }

    /** Logs in on the login gate the screen opened, and hands the gate's result back to the screen. */
    static void logInAt(Activity gate, Activity screen, String phone) throws Exception {
        view(gate, "card_phone_login").performClick();
        LoginActivity login = (LoginActivity) followStarted();
        enterLogin(login, phone, "123456");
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
}
