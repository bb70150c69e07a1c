package com.welrivex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.welrivex.shop.server.ShopServer;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.tinker.lib.tinker.Tinker;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.util.NotificationUtil;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Field;
import java.time.Duration;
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

/**
 * The host's part for the start and the tests: the replacement shop server (once per run, `shop.server` set before
 * the app's classes read it), the permissions a user grants, time passing on the main thread while replies arrive
 * from the network, and the screens the app starts.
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

    /**
     * Robolectric starts the app anew for each test but in one JVM, where a process's statics outlive it: each test
     * begins as a fresh process would, with none of them left from the last.
     */
    @Before
    public void startsAsNewProcess() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    @After
    public void processEnds() throws Exception {
        idle(0);
        field(Tinker.class, "sInstance").set(null, null);
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setAuthBean(null);
        field(RxBus.class, "subject").set(RxBus.getInstance(), PublishSubject.create());
        field(ProductActivityStack.class, "instance").set(null, null);
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        field(ToastUtils.class, "toast").set(null, null);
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

    /** Runs the main thread until the condition holds; fails after 20 s of app time. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            idle(100);
        }
        throw new AssertionError("timed out waiting for " + what);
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
}
