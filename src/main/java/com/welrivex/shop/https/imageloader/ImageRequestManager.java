/*
 * Request manager that makes each request it creates an ImageRequest. as(Class) is redirected to
 * asType, and asBitmap, asGif, asDrawable and loadObject narrow the builders that RequestManager
 * returns. setRequestOptions keeps the manager's default options as ImageOptions, which lets
 * ImageRequest update them in place.
 */
package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {
    /**
     * Keeps the RequestManager signature for callers typed against the base class; the builder
     * returned is still an ImageRequest.
     */
    @CheckResult
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    /**
     * The same applies to load(Object): the Drawable builder comes from loadObject, so at runtime
     * it is an ImageRequest.
     */
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return loadObject(model);
    }

    /**
     * Takes the Glide instance, lifecycle and request-manager tree node that RequestManager needs,
     * and passes them through unchanged.
     */
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    public <ResourceType> ImageRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Every request built here is an ImageRequest. The casts below hold only when super builds
        // its requests through as(Class), which is routed here.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @Override
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    /**
     * Gives the Drawable builder for a model, typed as ImageRequest; the annotation allows a null
     * model.
     */
    @CheckResult
    public ImageRequest<Drawable> loadObject(@Nullable Object object) {
        return (ImageRequest<Drawable>) super.load(object);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Plain options are copied into a new ImageOptions first, so super.setRequestOptions only
        // ever receives this subclass.
        if (requestOptions instanceof ImageOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageOptions().apply(requestOptions));
        }
    }
}
