/*
 * Holds one integer constant used as the application's version code.
 */
package com.welrivex.shop;

/**
 * 版本号配置
 */
public final class AppVersion {
    public static final Integer appVersionCode = 10041001;
}
