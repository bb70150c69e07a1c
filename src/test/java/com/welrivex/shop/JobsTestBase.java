package com.welrivex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the home and catalogue tests share: the end of each test's process and finding what a screen shows. */
public abstract class JobsTestBase extends AppTestBase {

    /**
     * Robolectric makes an application per test in one process: the main thread first runs what was posted to it
     * (ButterKnife's click debouncing re-enables clicks that way), and Tinker's instance goes with the test.
     */
    @After
    public void endProcess() throws Exception {
        idle(100);
        // the screens end with the process: their subscriptions to the app's event bus must not outlive it
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        Field tinker = Tinker.class.getDeclaredField("sInstance");
        tinker.setAccessible(true);
        tinker.set(null, null);
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen as the system does; it ends with the test's process. */
    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(screen);
        return screen;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    /** The shown view that displays the text, or null. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown views with the id, in screen order. */
    static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** Taps the text as a user does: the nearest view around it that reacts to a tap. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("\"" + text + "\" is not shown");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The text of the app's last toast (its own toast view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    static Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
