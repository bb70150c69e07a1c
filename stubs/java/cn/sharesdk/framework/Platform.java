/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. Plain stand-in:
 * sign-in and share services are not rebuilt. A platform has no client app installed here, and
 * authorize/showUser/share complete at once for a local account of that platform, whose id and
 * nickname come from the platform name and an id kept for this install. Nothing leaves the
 * device. Written from the app's callers only.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 3;
    public static final int SHARE_MUSIC = 4;
    public static final int SHARE_EMOJI = 5;

    /** Action codes reported to the listener; the app takes 1 as a completed authorization. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true turns single sign-on through the client app off. */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** No client app of any platform is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /** Signs in the local account and reports it. */
    public void authorize() {
        db.signIn();
        complete(ACTION_AUTHORIZING, userInfo());
    }

    /** Reports the signed-in account's user info, signing it in first if needed. */
    public void showUser(String account) {
        db.signIn();
        complete(ACTION_USER_INFOR, userInfo());
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Shares from the local account; nothing is sent anywhere. */
    public void share(ShareParams params) {
        db.signIn();
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Developer settings of the platform; none are configured here. */
    public String getDevinfo(String key) {
        return null;
    }

    private HashMap<String, Object> userInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("userId", db.getUserId());
        info.put("nickname", db.getUserName());
        info.put("icon", db.getUserIcon());
        info.put("gender", db.getUserGender());
        return info;
    }

    /** Reports on the main thread, after the call has returned, as the SDK does. */
    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        }
    }
}
