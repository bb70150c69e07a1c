/*
 * Glide request options whose chainable setters return ImageOptions rather than RequestOptions, so
 * a chain such as new ImageOptions().centerCrop().placeholder(id) keeps the subclass type. Each
 * setter delegates to RequestOptions through super and casts the result. ImageRequest and
 * ImageRequestManager rely on their options being this type and turn plain RequestOptions into it
 * through apply.
 */
package com.welrivex.shop.https.imageloader;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each final method overrides the same-named RequestOptions method and calls the super method,
 * never this one, which avoids endless recursion. Where the names differ (format, lock), the
 * override forwards to the descriptive final method. Each cast holds only while super returns an
 * ImageOptions.
 */
public final class ImageOptions extends RequestOptions implements Cloneable {
    /**
     * The declared return type stays RequestOptions to match the signature it overrides, but the
     * object returned is the ImageOptions built by decodeFormat.
     */
    @CheckResult
    @Override
    public RequestOptions format(@NonNull DecodeFormat format) {
        return decodeFormat(format);
    }

    @CheckResult
    @Override
    public ImageOptions clone() {
        // clone() routes here, so copies keep the ImageOptions type.
        return cloneOptions();
    }

    /**
     * The return type is fixed by the overridden signature; at runtime this is the same
     * ImageOptions that lockOptions returns.
     */
    @Override
    public RequestOptions lock() {
        return lockOptions();
    }

    /**
     * The annotation limits the factor to 0.0–1.0 of the target size; for example, 0.5 on a 400 x
     * 300 target loads the image at 200 x 150.
     */
    @CheckResult
    @Override
    public final ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public final ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    public final ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public final ImageOptions priority(@NonNull Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    /**
     * Takes a drawable resource ID that is shown while the load runs; error below takes the ID
     * that is shown when the load fails.
     */
    @CheckResult
    @Override
    public final ImageOptions placeholder(@DrawableRes int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    public final ImageOptions error(@DrawableRes int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    @CheckResult
    public final ImageOptions dontAnimate(boolean dontAnimate) {
        // Glide has only the no-argument dontAnimate(); false leaves the options as they are.
        return dontAnimate ? (ImageOptions) super.dontAnimate() : this;
    }

    /**
     * Sets a fixed decode size in pixels: override(200, 100) loads at 200 x 100 whatever the size
     * of the target view.
     */
    @CheckResult
    @Override
    public final ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @CheckResult
    public final ImageOptions decodeFormat(@NonNull DecodeFormat format) {
        return (ImageOptions) super.format(format);
    }

    /**
     * The copy comes from RequestOptions.clone through super, so the cast holds only while that
     * copy keeps the runtime class of this object.
     */
    @CheckResult
    public final ImageOptions cloneOptions() {
        return (ImageOptions) super.clone();
    }

    /**
     * Stores a typed Option value; the generic T ties the value to the option's type at compile
     * time.
     */
    @CheckResult
    @Override
    public final <T> ImageOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (ImageOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    public final ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public final ImageOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    public final ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public final ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    @CheckResult
    @Override
    public final ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @CheckResult
    @Override
    public final ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    /**
     * Each optional variant skips its transformation for resource types it cannot handle rather
     * than failing the load, unlike the centerCrop family above.
     */
    @CheckResult
    @Override
    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    public final ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public final ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    /**
     * Only a Bitmap type argument is accepted here.
     */
    @CheckResult
    @Override
    public final ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @CheckResult
    @Override
    public final ImageOptions apply(@NonNull RequestOptions options) {
        // The argument may be any RequestOptions, which is how plain options are turned into
        // ImageOptions elsewhere.
        return (ImageOptions) super.apply(options);
    }

    /**
     * Clears transformations such as centerCrop or circleCrop that were set earlier in the chain.
     */
    @Override
    public final ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    /**
     * super.lock marks these options locked and returns this same object, which is then typed as
     * ImageOptions.
     */
    public final ImageOptions lockOptions() {
        return (ImageOptions) super.lock();
    }
}
