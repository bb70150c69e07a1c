/*
 * Glide request builder whose chain methods return ImageRequest; ImageRequestManager.asType
 * creates each one. diskCacheStrategy and override keep the request's requestOptions as
 * ImageOptions, converting plain RequestOptions first, while the other overrides call
 * RequestBuilder and cast. Download-only requests become File-typed ImageRequests through asFile.
 */
package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载请求，链式方法返回自身类型并使用 {@link ImageOptions} 作为请求选项。
 *
 * @param <TranscodeType> 最终交付的资源类型
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @CheckResult
    @Override
    public ImageRequest<TranscodeType> clone() {
        // Cloning stays within ImageRequest, because the clone path uses cloneRequest.
        return cloneRequest();
    }

    /**
     * RequestBuilder uses this for its download-only paths; routing it to asFile keeps that
     * request an ImageRequest.
     */
    @Override
    @CheckResult
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return asFile();
    }

    /**
     * Copy constructor used by asFile. It takes the settings of other but delivers transcodeClass
     * instead.
     */
    ImageRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Constructor used by ImageRequestManager.asType for each new request.
     */
    ImageRequest(Glide glide, RequestManager requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    protected ImageRequest<File> asFile() {
        // The File request is built from this one and then passed DOWNLOAD_ONLY_OPTIONS through
        // apply.
        return new ImageRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    public ImageRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Options that are already ImageOptions are updated directly. Otherwise requestOptions is
        // first copied into a new ImageOptions, so earlier settings survive the conversion.
        if (getMutableOptions() instanceof ImageOptions) {
            // The result is written back because getMutableOptions may return a copy rather than
            // the current requestOptions.
            requestOptions = ((ImageOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Uses the same conversion as diskCacheStrategy. With plain RequestOptions, override(200, 100)
     * first copies them into a new ImageOptions, then sets the 200 x 100 size on that copy.
     */
    @CheckResult
    public ImageRequest<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * The typed overrides below call super, never this class, so there is no loop. Their casts
     * rely on super returning this subclass.
     */
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (ImageRequest<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @Override
    public ImageRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @Override
    public ImageRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * A multiplier of 0.25 loads a thumbnail at a quarter of the target size alongside the full
     * request.
     */
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Both load overloads set the model on this same builder. The String overload takes a URL or a
     * path; the Object overload takes any model Glide can resolve.
     */
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Object resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Override
    public ImageRequest<TranscodeType> load(@Nullable String resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * Copies the builder through RequestBuilder.clone; clone above relies on this to keep the
     * copy's ImageRequest type.
     */
    @CheckResult
    public ImageRequest<TranscodeType> cloneRequest() {
        return (ImageRequest<TranscodeType>) super.clone();
    }
}
