/*
 * Wraps Glide image loading behind one lazily created shared instance. initSizes reads the screen
 * width and dimension resources into static pixel sizes, which the URL helpers append as
 * imageView2 resize queries. loadOptimized picks one helper by ImageSizeType and passes the
 * rewritten URL to the center-crop loader. Every load method gets its request manager from
 * GlideUtil and caches decoded resources on disk with DiskCacheStrategy.RESOURCE; every one except
 * loadBitmap also applies the shared cross-fade. initSizes must run before the URL helpers,
 * because until then the sizes are 0 and URLs pass through unchanged.
 */
package com.welrivex.shop.https.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dorsarex.baseui.utils.LogUtils;
import com.welrivex.shop.R;

public class ImageLoadManager {
    private final String logTag = ImageLoadManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ImageLoadManager instance;
    /**
     * One transition options object shared by the load methods; the constructor sets its
     * cross-fade animation once, and later requests reuse it.
     */
    TransitionOptions crossFadeOptions = new TransitionOptions() {
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private ImageLoadManager() {
        crossFadeOptions.transition(R.anim.anim_crossfade);
    }

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    /**
     * 清除图片缓存
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory on the main thread, so the memory cache is cleared only when
        // the calling thread's looper is the main looper; any exception is printed and swallowed.
        try {
            final Looper myLooper = Looper.myLooper();
            final Looper mainLooper = Looper.getMainLooper();
            if (myLooper != mainLooper) {

            } else {
                Glide.get(context).clearMemory();;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //布局尺寸
    public static int twoColumnProductSize;
    /**
     * These static pixel sizes are shared by every caller and written only by initSizes; while
     * they are still 0, the URL helpers return the URL unchanged.
     */
    public static int singleColumnProductSize;
    public static int screenWidth;
    public static int homeActivitySize;

    /**
     * 初始化图片的大小，以适应不同的屏幕密度
     */
    public void initSizes(Context context) {
        final Resources resources = context.getResources();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        // The two-column cell width is the screen width minus three spacing widths, halved with
        // integer division; e.g. 1080 px and 24 px spacing give (1080 - 72) / 2 = 504.
        twoColumnProductSize = (screenWidth - resources.getDimensionPixelOffset(R.dimen.recyclerView_product_spacing) * 3) / 2;
        singleColumnProductSize = resources.getDimensionPixelSize(R.dimen.single_column_product_size);
        // The local screenWidth shadows the static field, so the class name is needed to write the
        // field.
        ImageLoadManager.screenWidth = screenWidth;
        homeActivitySize = resources.getDimensionPixelSize(R.dimen.home_activity_size);
    }

    //商品两列显示的url
    public String twoColumnProductUrl(String url) {
        // Appends a square, quality-75 imageView2 query; with a size of 504 the URL gains
        // ?imageView2/1/w/504/h/504/q/75.
        if (twoColumnProductSize != 0) {
            url += String.format("?imageView2/1/w/%1$d/h/%2$d/q/75", twoColumnProductSize, twoColumnProductSize);
        }
        return url;
    }

    /**
     * Builds the same square suffix, sized by singleColumnProductSize.
     */
    public String singleColumnProductUrl(String url) {

        if (twoColumnProductSize != 0) {
            url += String.format("?imageView2/1/w/%1$d/h/%2$d/q/75", singleColumnProductSize, singleColumnProductSize);
        }
        return url;
    }

    /**
     * Builds the square suffix sized by homeActivitySize.
     */
    public String homeActivityUrl(String url) {

        if (singleColumnProductSize != 0) {
            url += String.format("?imageView2/1/w/%1$d/h/%2$d/q/75", homeActivitySize, homeActivitySize);
        }
        return url;
    }

    public String screenWidthUrl(String url) {
        // Unlike the square helpers, this one uses mode 2 and gives only a width; e.g. 1080 gives
        // ?imageView2/2/w/1080/q/75.
        if (screenWidth != 0) {
            url += String.format("?imageView2/2/w/%1$d/q/75", screenWidth);
        }
        return url;
    }

    // 根据请求尺寸获取最优化的URL
    public Target<Drawable> loadOptimized(Context context, String imageUrl, final ImageSizeType type, final int defaultPicture, final ImageView view){
        // Every ImageSizeType constant has a case, and a null type throws NullPointerException
        // here. Whatever the type, the result is loaded with center crop, using defaultPicture as
        // both placeholder and error image.
        switch (type){
            //两个产品专栏大小
            case TWOCOLUMN_PRODUCT:
                imageUrl = twoColumnProductUrl(imageUrl);
                break;
            //单列产品大小显示
            case SIGNLE_PRODUCT_SIZE:
                imageUrl = singleColumnProductUrl(imageUrl);
                break;
            //活动显示尺寸
            case HOME_ACTIVITY_SIZE:
                imageUrl = homeActivityUrl(imageUrl);
                break;
            //屏幕宽度的照片
            case SCREEN_WIDTH:
                imageUrl = screenWidthUrl(imageUrl);
                break;
        }
        LogUtils.info(logTag, "Handle picture optimization url：" + imageUrl);
        return loadCenterCropDefault(context, imageUrl, defaultPicture, view);
    }

    /**
     * 根据URL加载作为bitmap的图片
     */
    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        // Delivers a decoded Bitmap to the caller's target instead of a view, with no placeholder,
        // transform or cross-fade.
        GlideUtil.getRequestManager(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(url).into(target);
    }

    /**
     * 裁剪中心图像
     * @param context
     * @param url
     * @param defaultPicture
     * @param view
     * @return
     */
    public Target<Drawable> loadCenterCrop(Context context, String url, int defaultPicture, ImageView view){
        // Gives the same result as loadCenterCropDefault; both delegate to
        // loadPlaceholderCenterCrop.
        return loadPlaceholderCenterCrop(context, url, defaultPicture, view);
    }

    public Target<Drawable> loadWithListener(Context context, String url, int defaultPicture, ImageView view, RequestListener requestListener){
        // The caller's listener is attached to the request and sees success or failure. No
        // transform is set, so Glide chooses one from the ImageView's scale type.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE);
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).listener(requestListener).transition(crossFadeOptions).into(view);
    }

    /**
     * 加载Gif图片
     * @param context
     * @param url
     * @param view
     * @param requestListener
     * @return
     */
    public Target<Drawable> loadGif(Context context, String url, ImageView view, RequestListener requestListener){
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).fitCenter();
        // asGif yields a GIF request, so the result is cast to a raw Target to match the Drawable
        // return type.
        return (Target) GlideUtil.getRequestManager(context).asGif().load(url).apply(options).listener(requestListener).transition(crossFadeOptions).into(view);
    }

    public Target<Drawable> loadWithPlaceholder(Context context, String url, int defaultPicture, ImageView view){
        // optionalFitCenter applies fit-center where it can and skips resource types it cannot
        // transform, instead of failing.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(defaultPicture).error(defaultPicture).optionalFitCenter();
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).transition(crossFadeOptions).into(view);
    }

    /**
     * 裁剪中心图像
     * @param context
     * @param url
     * @param defaultPicture
     * @param view
     * @return
     */
    public Target<Drawable> loadCenterCropDefault(Context context, String url, int defaultPicture, ImageView view){
        return loadPlaceholderCenterCrop(context, url, defaultPicture, view);
    }

    public Target<Drawable>  loadIfChanged(Context context, String url, int defaultPicture, ImageView view) {
        // Returns null, with no request, when the view's tag_imgurl tag already equals this url,
        // so rebinding a view to the same image does not restart its load; callers must accept the
        // null.
        final Object tag = view.getTag(R.id.tag_imgurl);
        if (tag != null && tag.equals(url))
            return null;

        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).fitCenter();
        // 记录当前加载的url，相同url不再重复加载
        view.setTag(R.id.tag_imgurl, url);
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).transition(crossFadeOptions).into(view);
    }

    // 按指定宽高加载图片
    public Target<Drawable> loadResized(Context context, String url, int width, int height, ImageView view) {
        // override fixes the decoded size at width by height pixels instead of measuring the view.
        // The tag written here also makes a later loadIfChanged with the same url on this view
        // skip its load.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).fitCenter();
        // 记录当前加载的url
        view.setTag(R.id.tag_imgurl, url);
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).override(width, height).transition(crossFadeOptions).into(view);
    }

    public Target<Drawable>  loadPlaceholderCenterCrop(Context context, String url, int defaultPicture, ImageView view){
        // defaultPicture shows while loading and again on failure; centerCrop fills the view and
        // crops the overflow. loadOptimized, loadCenterCrop and loadCenterCropDefault all end
        // here.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(defaultPicture).error(defaultPicture).centerCrop();
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).transition(crossFadeOptions).into(view);
    }

    public Target<Drawable>  loadPlaceholderFitCenter(Context context, String url, int defaultPicture, ImageView view) {
        // Same as loadPlaceholderCenterCrop, except that fitCenter scales the whole image to fit
        // inside the view.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(defaultPicture).error(defaultPicture).fitCenter();
        return GlideUtil.getRequestManager(context).loadObject(url).apply(options).transition(crossFadeOptions).into(view);
    }
}
