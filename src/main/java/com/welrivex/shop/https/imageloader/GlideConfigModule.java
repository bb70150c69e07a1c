package com.welrivex.shop.https.imageloader;

import android.content.Context;

import com.bumptech.glide.c.b.a.k;
import com.bumptech.glide.c.b.b.d;
import com.bumptech.glide.c.b.b.g;
import com.bumptech.glide.f_2;
import com.welrivex.shop.util.StorageUtils;

public class GlideConfigModule extends com.bumptech.glide.d.a_2 {
    @Override
    public boolean c() {
        return super.c();
    }

    /**
     * 配置磁盘缓存、内存缓存和Bitmap池
     */
    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
        // 获得每个app的默认值的最大堆。小心使用此值;超过此限制可能会导致OOM异常。
        final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
        // The disk size is 50 * 1024 * 1024 = 52428800 bytes. With a 256 MB heap, each eighth is
        // 33554432 bytes, a quarter of the heap in total.
        builder.a(new d(StorageUtils.StoragePaths.getGlideCachePath(context), 50 * 1024 * 1024))//修改磁盘缓存路径以及大小
                .a(new k(MAX_MEMORY / 8))//内存缓存
                .a(new g(MAX_MEMORY / 8))//图片Bitmap池大小
                .a(4);
    }
}
