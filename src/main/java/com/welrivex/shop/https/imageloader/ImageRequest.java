package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

import java.io.File;

/**
 * 图片加载请求，链式方法返回自身类型并使用 {@link ImageOptions} 作为请求选项。
 *
 * @param <TranscodeType> 最终交付的资源类型
 */
public class ImageRequest<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * The short-named overrides route to typed b(...) methods. Those call super.a, never this.a,
     * so there is no loop. Their casts rely on super returning this subclass.
     */
    @CheckResult
    @Override
    public k a(float sizeMultiplier) {
        return b(sizeMultiplier);
    }

    @CheckResult
    @Override
    public k a(@Nullable com.bumptech.glide.f.d requestListener) {
        return b(requestListener);
    }

    @CheckResult
    @Override
    public k a(@NonNull e requestOptions) {
        return b(requestOptions);
    }

    @CheckResult
    @Override
    public k a(@NonNull m transitionOptions) {
        return b(transitionOptions);
    }

    @CheckResult
    @Override
    public k a(@Nullable Object resourceId) {
        return b(resourceId);
    }

    @CheckResult
    @Override
    public k a(@Nullable String resourceId) {
        return b(resourceId);
    }

    @CheckResult
    @Override
    public k b() {
        return cloneRequest();
    }

    @CheckResult
    @Override
    public Object clone() {
        // Cloning stays within ImageRequest, because both clone paths use cloneRequest.
        return cloneRequest();
    }

    @Override
    @CheckResult
    protected k d() {
        return asFile();
    }

    /**
     * The constructors are package-private, so only code in this package, such as
     * ImageRequestManager, creates requests.
     */
    ImageRequest(Class<TranscodeType> transcodeClass, k<?> other) {
        super(transcodeClass, other);
    }

    ImageRequest(e_2 glide, l requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    protected ImageRequest<File> asFile() {
        // The File request is built from this one and then passed a through b(e).
        return new ImageRequest<>(File.class, this).b(a);
    }

    @CheckResult
    public ImageRequest<TranscodeType> a(@NonNull h strategy) {
        // Options that are already ImageOptions are updated directly. Otherwise b is first copied
        // into a new ImageOptions, so earlier settings survive the conversion.
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).diskCacheStrategy(strategy);
        } else {
            b = new ImageOptions().apply(b).diskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(int width, int height) {
        // This follows the same rule as the disk strategy method: convert once, keeping earlier
        // settings, then apply the override size.
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).override(width, height);
        } else {
            b = new ImageOptions().apply(b).override(width, height);
        }
        return this;
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(@NonNull e requestOptions) {
        return (ImageRequest<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(
            @NonNull m<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>) super.a(transitionOptions);
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(
            @Nullable com.bumptech.glide.f.d<TranscodeType> requestListener) {
        return (ImageRequest<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(@Nullable Object resourceId) {
        return (ImageRequest<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    public ImageRequest<TranscodeType> b(@Nullable String resourceId) {
        return (ImageRequest<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    public ImageRequest<TranscodeType> cloneRequest() {
        return (ImageRequest<TranscodeType>) super.b();
    }
}
