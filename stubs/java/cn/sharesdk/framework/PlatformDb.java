/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. Plain stand-in:
 * sign-in and share services are not rebuilt. A platform has no client app installed here, and
 * authorize/showUser/share complete at once for a local account of that platform, whose id and
 * nickname come from the platform name and an id kept for this install. Nothing leaves the
 * device. Written from the app's callers only.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.UUID;

/**
 * The account a platform holds, kept in SharedPreferences. Empty (null user id) until the
 * platform is authorized, and again after removeAccount.
 */
public class PlatformDb {

    private static final String PREFS = "sharesdk_accounts";
    private static final String KEY_INSTALL_ID = "install_id";

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private static SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        if (context == null) {
            throw new IllegalStateException("MobSDK.init was not called");
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** An id made once for this install. */
    private static synchronized String installId() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    private String key(String field) {
        return platformName + "." + field;
    }

    /** Signs in the local account of this platform, if it is not signed in yet. */
    void signIn() {
        if (isValid()) {
            return;
        }
        String installId = installId();
        String userId = platformName.toLowerCase() + "_" + installId;
        prefs().edit()
                .putString(key("userId"), userId)
                .putString(key("userName"), platformName + "_" + installId.substring(0, 8))
                .putString(key("token"), platformName.toLowerCase() + "-token-" + installId)
                .putString(key("userIcon"), "")
                .putString(key("userGender"), "")
                .apply();
    }

    void removeAccount() {
        prefs().edit()
                .remove(key("userId"))
                .remove(key("userName"))
                .remove(key("token"))
                .remove(key("userIcon"))
                .remove(key("userGender"))
                .apply();
    }

    boolean isValid() {
        return getUserId() != null;
    }

    public String getToken() {
        return prefs().getString(key("token"), null);
    }

    public String getUserId() {
        return prefs().getString(key("userId"), null);
    }

    public String getUserName() {
        return prefs().getString(key("userName"), null);
    }

    public String getUserIcon() {
        return prefs().getString(key("userIcon"), null);
    }

    /** "m", "f" or empty when unknown. */
    public String getUserGender() {
        return prefs().getString(key("userGender"), null);
    }
}
