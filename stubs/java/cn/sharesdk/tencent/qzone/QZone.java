/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. Plain stand-in:
 * sign-in and share services are not rebuilt. A platform has no client app installed here, and
 * authorize/showUser/share complete at once for a local account of that platform, whose id and
 * nickname come from the platform name and an id kept for this install. Nothing leaves the
 * device. Written from the app's callers only.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "Qzone";

    public QZone() {
        super(NAME);
    }
}
