package com.welrivex.shop.https.imageloader;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.c.d.a.k;
import com.bumptech.glide.c.i;
import com.bumptech.glide.c.m;
import com.bumptech.glide.f.e;

/**
 * Each short-named override forwards to a descriptive final method. That method calls the
 * same-named super method, never this one, which avoids endless recursion. Each cast holds only
 * while super returns an ImageOptions.
 */
public final class ImageOptions extends e implements Cloneable {
    @CheckResult
    @Override
    public e a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The value must lie in 0.0 to 1.0, as the annotation declares.
        return sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public e a(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @CheckResult
    @Override
    public e a(int width, int height) {
        return override(width, height);
    }

    @CheckResult
    @Override
    public e a(@NonNull k strategy) {
        return downsample(strategy);
    }

    @CheckResult
    @Override
    public e a(@NonNull i option, @NonNull Object value) {
        // This raw form drops the type tie between option and value that the generic set below
        // enforces.
        return set(option, value);
    }

    @CheckResult
    @Override
    public e a(@NonNull m transformation) {
        // This raw form passes any type argument through. The typed transform below accepts only a
        // Bitmap argument.
        return transform(transformation);
    }

    @CheckResult
    @Override
    public e a(@NonNull e options) {
        return apply(options);
    }

    @CheckResult
    @Override
    public e a(@NonNull com.bumptech.glide.i priority) {
        return priority(priority);
    }

    @CheckResult
    @Override
    public e a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @CheckResult
    @Override
    public e b(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @CheckResult
    @Override
    public e b(@NonNull h strategy) {
        return diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public e b(@NonNull com.bumptech.glide.c.h format) {
        return decodeFormat(format);
    }

    @CheckResult
    @Override
    public e b(@NonNull Class resourceClass) {
        return decode(resourceClass);
    }

    @CheckResult
    @Override
    public e b(boolean dontAnimate) {
        return dontAnimate(dontAnimate);
    }

    @CheckResult
    @Override
    public e c() {
        // c() and clone() both route here, so copies keep the ImageOptions type.
        return cloneOptions();
    }

    @CheckResult
    @Override
    public Object clone() {
        return cloneOptions();
    }

    @CheckResult
    @Override
    public e f() {
        return centerCrop();
    }

    @CheckResult
    @Override
    public e g() {
        return fitCenter();
    }

    @CheckResult
    @Override
    public e h() {
        return centerInside();
    }

    @CheckResult
    @Override
    public e i() {
        return circleCrop();
    }

    @CheckResult
    @Override
    public e j() {
        return optionalCenterCrop();
    }

    @CheckResult
    @Override
    public e k() {
        return optionalFitCenter();
    }

    @CheckResult
    @Override
    public e l() {
        return optionalCenterInside();
    }

    @CheckResult
    @Override
    public e m() {
        return optionalCircleCrop();
    }

    @Override
    public e n() {
        return dontTransform();
    }

    @Override
    public e o() {
        return lockOptions();
    }

    @CheckResult
    public final ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    public final ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.a(skipMemoryCache);
    }

    @CheckResult
    public final ImageOptions diskCacheStrategy(@NonNull h strategy) {
        return (ImageOptions) super.b(strategy);
    }

    @CheckResult
    public final ImageOptions priority(@NonNull com.bumptech.glide.i priority) {
        return (ImageOptions) super.a(priority);
    }

    @CheckResult
    public final ImageOptions placeholder(@DrawableRes int resourceId) {
        return (ImageOptions) super.a(resourceId);
    }

    @CheckResult
    public final ImageOptions error(@DrawableRes int resourceId) {
        return (ImageOptions) super.b(resourceId);
    }

    @CheckResult
    public final ImageOptions dontAnimate(boolean dontAnimate) {
        return (ImageOptions) super.b(dontAnimate);
    }

    @CheckResult
    public final ImageOptions override(int width, int height) {
        return (ImageOptions) super.a(width, height);
    }

    @CheckResult
    public final ImageOptions decodeFormat(@NonNull com.bumptech.glide.c.h format) {
        return (ImageOptions) super.b(format);
    }

    @CheckResult
    public final ImageOptions cloneOptions() {
        return (ImageOptions) super.c();
    }

    /**
     * T links the option to its value, so a mismatched value fails to compile.
     */
    @CheckResult
    public final <T> ImageOptions set(@NonNull i<T> option, @NonNull T value) {
        return (ImageOptions) super.a(option, value);
    }

    @CheckResult
    public final ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.b(resourceClass);
    }

    @CheckResult
    public final ImageOptions downsample(@NonNull k strategy) {
        return (ImageOptions) super.a(strategy);
    }

    @CheckResult
    public final ImageOptions centerCrop() {
        return (ImageOptions) super.f();
    }

    @CheckResult
    public final ImageOptions fitCenter() {
        return (ImageOptions) super.g();
    }

    @CheckResult
    public final ImageOptions centerInside() {
        return (ImageOptions) super.h();
    }

    @CheckResult
    public final ImageOptions circleCrop() {
        return (ImageOptions) super.i();
    }

    @CheckResult
    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.j();
    }

    @CheckResult
    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.k();
    }

    @CheckResult
    public final ImageOptions optionalCenterInside() {
        return (ImageOptions) super.l();
    }

    @CheckResult
    public final ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.m();
    }

    /**
     * Only a Bitmap type argument is accepted here. The raw a(m) override reaches this method
     * through an unchecked conversion.
     */
    @CheckResult
    public final ImageOptions transform(@NonNull m<Bitmap> transformation) {
        return (ImageOptions) super.a(transformation);
    }

    @CheckResult
    public final ImageOptions apply(@NonNull e options) {
        // The argument may be any e, which is how plain options are turned into ImageOptions
        // elsewhere.
        return (ImageOptions) super.a(options);
    }

    public final ImageOptions dontTransform() {
        return (ImageOptions) super.n();
    }

    public final ImageOptions lockOptions() {
        return (ImageOptions) super.o();
    }
}
