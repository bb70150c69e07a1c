package com.welrivex.shop.https.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideUtil {
    /**
     * 打开指定上下文的图像加载请求管理器。
     *
     * @param context 用于检索 Glide 实例的非空上下文
     * @return 上下文的非空请求管理器
     */
    public static ImageRequestManager getRequestManager(Context context) {
        // The cast throws ClassCastException unless the returned manager is an
        // ImageRequestManager.
        return (ImageRequestManager) Glide.with(context);
    }
}
