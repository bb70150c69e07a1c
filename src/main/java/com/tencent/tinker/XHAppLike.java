/*
 * Hooks Tinker into app start-up. When the base context attaches, it stores itself in the static
 * simpleAppLike, installs MultiDex, and then has TinkerManager install Tinker with upgrade retry
 * turned on. MultiDex is installed first so that classes in secondary dex files can load during
 * the Tinker setup.
 */
package com.tencent.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tencent.tinker.util.TinkerManager;

public class XHAppLike extends DefaultApplicationLike {

    public static XHAppLike simpleAppLike;

    public XHAppLike(Application application, int tinkerFlags,
                         boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                         long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);

    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Set before Tinker is installed, so code running during that install can already reach
        // this instance through the static field.
        simpleAppLike = this;
        MultiDex.install(base);
        TinkerManager tinkerManager = TinkerManager.getInstance();
        tinkerManager.setTinkerApplicationLike(this);
        tinkerManager.setUpgradeRetryEnable(true);
        tinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }

    /**
     * Forwards to the real Application, whose lifecycle callback registration exists from API 14
     * on.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallBacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

}
