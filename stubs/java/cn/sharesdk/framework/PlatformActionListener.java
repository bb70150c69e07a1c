/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. Plain stand-in:
 * sign-in and share services are not rebuilt. A platform has no client app installed here, and
 * authorize/showUser/share complete at once for a local account of that platform, whose id and
 * nickname come from the platform name and an id kept for this install. Nothing leaves the
 * device. Written from the app's callers only.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
