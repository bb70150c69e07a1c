/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no registry serves.
 * Plain stand-in: the push service is not rebuilt and nothing is sent anywhere. Written from the
 * app's callers only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A pushed message: notification title and description, its content and extra values. */
public class MiPushMessage implements Serializable {

    private String title;
    private String description;
    private String content;
    private final HashMap<String, String> extra = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description
                + ", content=" + content + ", extra=" + extra + "}";
    }
}
