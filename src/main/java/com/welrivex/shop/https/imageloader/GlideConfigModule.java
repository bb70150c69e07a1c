/*
 * Configures the app's Glide instance. applyOptions moves the disk cache to the directory from
 * StorageUtils and sizes the bitmap pool and memory cache from the heap limit.
 */
package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.welrivex.shop.util.StorageUtils;

public class GlideConfigModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }

    /**
     * 配置磁盘缓存、内存缓存和Bitmap池
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 获得每个app的默认值的最大堆。小心使用此值;超过此限制可能会导致OOM异常。
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes. With a 256 MB heap, the
        // pool and the memory cache each get 32 MB, together a quarter of the heap.
        builder.setDiskCache(new DiskLruCacheFactory(StorageUtils.StoragePaths.getGlideCachePath(context), 50 * 1024 * 1024))//修改磁盘缓存路径以及大小
                .setBitmapPool(new LruBitmapPool(maxMemory / 8))//图片Bitmap池大小
                .setMemoryCache(new LruResourceCache(maxMemory / 8))//内存缓存
                .setLogLevel(Log.INFO);
    }
}
