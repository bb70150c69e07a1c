/*
 * Stand-in for MobSDK's com.mob.tools.utils.ResHelper, which no registry serves. Plain
 * stand-in with the one member the app calls. Written from the app's callers only.
 */
package com.mob.tools.utils;

public class ResHelper {

    /** obj as the type the caller expects (null stays null). */
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }
}
