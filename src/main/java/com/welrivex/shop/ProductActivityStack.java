/*
 * Keeps the open product detail screens in order, oldest first, and caps them at three. Adding a
 * fourth finishes the oldest screen and clears the image memory cache. Removing the last screen
 * also clears that cache.
 */
package com.welrivex.shop;

import com.dorsarex.baseui.utils.LogUtils;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.ui.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductActivityStack {
    private static ProductActivityStack instance;
    private List<ProductDetailActivity> activities = new ArrayList<>();
    private final int maxCount = 3;
    public static ProductActivityStack getInstance() {
        if (instance == null) {
            instance = new ProductActivityStack();
        }
        return instance;

    }
    /**
     * With maxCount 3, the fourth add makes the size 4, which is above 3, so entry 0 is finished.
     * finish() does not remove it from the list here; the list only shrinks through
     * removeActivity.
     */
    public void addActivity(ProductDetailActivity activity) {
        activities.add(activity);
        if (activities.size() > maxCount) {
            LogUtils.info("XHActivityManager","---->Get Ready Remove ProductDetailActivity, ProductDetailActivity Count:" + activities.size());
            activities.get(0).finish();
            ImageLoadManager.getInstance().clearMemoryCache(XHApplication.getInstance());
        }
    }
    public void removeActivity(ProductDetailActivity activity) {
        activities.remove(activity);
        LogUtils.info("XHActivityManager","----> ProductDetailActivity Count:" + activities.size());
        // The cache is cleared only when no tracked screen is left.
        if (activities.isEmpty()) {
            ImageLoadManager.getInstance().clearMemoryCache(XHApplication.getInstance());
        }
    }
}
