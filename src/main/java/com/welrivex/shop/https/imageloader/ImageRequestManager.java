package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m;

public class ImageRequestManager extends l {
    @CheckResult
    @Override
    public k a(Class resourceClass) {
        return asType(resourceClass);
    }

    @CheckResult
    @Override
    public k a(@Nullable Object model) {
        return loadObject(model);
    }

    @CheckResult
    @Override
    public k f() {
        return asBitmap();
    }

    @CheckResult
    @Override
    public k g() {
        return asGif();
    }

    @CheckResult
    @Override
    public k h() {
        return asDrawable();
    }

    /**
     * The constructor is public so it can be created outside this package.
     */
    public ImageRequestManager(e_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    public <ResourceType> ImageRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Every request built here is an ImageRequest. The casts below hold only when super builds
        // its requests through a(Class), which is routed here.
        return new ImageRequest<>(a, this, resourceClass, b);
    }

    @CheckResult
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.f();
    }

    @CheckResult
    public ImageRequest<com.bumptech.glide.c.d.e.c_2> asGif() {
        return (ImageRequest<com.bumptech.glide.c.d.e.c_2>) super.g();
    }

    @CheckResult
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.h();
    }

    @CheckResult
    public ImageRequest<Drawable> loadObject(@Nullable Object object) {
        return (ImageRequest<Drawable>) super.a(object);
    }

    @Override
    protected void a(@NonNull e requestOptions) {
        // Plain options are copied into a new ImageOptions first, so super.a only ever receives
        // this subclass.
        if (requestOptions instanceof ImageOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageOptions().apply(requestOptions));
        }
    }
}
