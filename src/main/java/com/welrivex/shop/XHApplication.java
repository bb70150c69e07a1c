/*
 * Performs the app's startup, but only in the main process. onCreate records the static instance,
 * registers lifecycle callbacks and runs initThirdSDK once. That method opens the local database
 * and then initializes the user, IM, sharing, upload, push, notification, crash, analytics, image
 * and emoji modules in a fixed order. The lifecycle callbacks count started activities to track
 * foreground state, and on each move to the background they may check for a patch. The class also
 * keeps a list of activities for exitApp, and it pins the font scale to the default through
 * getResources.
 */
package com.welrivex.shop;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mob.MobSDK;
import com.tencent.im.emoji.EmoManager;
import com.umeng.commonsdk.UMConfigure;
import com.welrivex.shop.dao.DaoMaster;
import com.welrivex.shop.dao.DaoSession;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.upload.QiniuUploader;
import com.welrivex.shop.util.NotificationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XHApplication extends XHLikeApplication {

    /**
     * Filled only by addActivity and removeActivity, so each activity must register and unregister
     * itself.
     */
    private List<Activity> list = new ArrayList<Activity>();

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    /**
     * Stops initThirdSDK from running its setup a second time.
     */
    private boolean isInitSdk = false;

    /**
     * Set only in the main process, so getInstance returns null in any other process.
     */
    private static XHApplication mApplication;

    private boolean isForeground;

    /**
     * Starts at 0, so the first move to the background always checks for a patch.
     */
    private long lastCheckPatchTime;

    /**
     * 30 × 60 × 1000 × 60 = 108,000,000 ms, which is 30 hours.
     */
    private final long checkPatchInterval = 30L*60L*1000L*60L;

    public static XHApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes skip all setup, including the static instance and the SDKs.
        if(isInMainProcess(getApplicationContext())) {
            mApplication = this;
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            initThirdSDK();
        }
    }

    /**
     * 初始化第三方 sdk
     */
    public void initThirdSDK() {
        if(!isInitSdk) {
            isInitSdk = true;
            // The crash handler is installed late in this sequence, so failures in the earlier
            // steps reach only the previous default handler.
            initDataBase();
            //用户管理初始化
            UserManager.getInstance().init(this);
            //IM管理初始化
            ImManager.getInstance().init(this);
            //Mob sdk
            MobSDK.init(this, "", "");
            //初始化七牛云
            initqiniu();
            //推送管理初始化
            PushManager.getInstance().init(this);
            //初始化通知管理模块
            initNotify();
            //全局未捕获异常处理
            CrashHandler.getInstance().init(getApplicationContext(), this);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            ImageLoadManager.getInstance().initSizes(this);
            EmoManager.Builder builder = new EmoManager.Builder();
            builder.with(getApplicationContext())
                    .maxGifPerView(24)
                    .build();
        }
    }

    /**
     * True only when some running process has this pid and is named exactly like the package.
     */
    public static boolean isInMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.pid == myPid && packageName.equals(appProcess.processName)){
                return true;
            }
        }
        return false;

    }

    private void initDataBase(){
        // Opens or creates "shop.db" and keeps one session for the app's lifetime.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "shop.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Returns the live list itself, not a snapshot.
     */
    public List<Activity> getList() {
        return list;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    private void initqiniu(){
        QiniuUploader.initUploadManager();
    }

    public void initNotify() {
        if (!NotificationUtil.isInitialized()) {
            NotificationUtil.init(this);
        }
    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(getApplicationContext(), this);
    }

    /**
     * 添加Activity到容器中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exitApp() {
        // Finishes each activity not already finishing; it does not empty the list.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isFinishing()) {
                list.get(i).finish();
            }
        }

    }

    //fontScale 为系统字体大小和默认的，倍数，默认1.0
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a non-default font scale before the superclass handles the
        // change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // A font scale other than 1 (for example 1.3) is replaced by the default configuration, so
        // text ignores the system font size setting.
        Resources res = super.getResources();
        //防止修改完系统字体大小，整个App的字体被修改
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 监听前后台
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Counts activities that are started but not yet stopped; a move from 0 to 1 marks the app
        // as foreground.
        private int startedActivityCount;
        private UpdateManager patchChecker = new UpdateManager();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivityCount == 0) {
                isForeground = true;
            }
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means the app went to the background. The patch check runs only if more
            // than 30 hours have passed since the last one, and the time is recorded before the
            // check.
            --startedActivityCount;
            if (startedActivityCount == 0) {
                isForeground = false;
                //30 hours
                Date now = new Date();
                if (now.getTime() - lastCheckPatchTime > checkPatchInterval) {
                    lastCheckPatchTime = now.getTime();
                    patchChecker.checkPatchVersion(getApplicationContext());
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    };
}
