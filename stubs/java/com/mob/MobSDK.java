/*
 * Stand-in for MobSDK (com.mob), which no registry serves. Plain stand-in: it only keeps the
 * application context for the ShareSDK stand-in. Written from the app's callers only.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
