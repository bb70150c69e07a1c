/*
 * Size categories that loadOptimized maps to the matching resize URL helper.
 */
package com.welrivex.shop.https.imageloader;

public enum ImageSizeType {
    //屏幕宽度图像
    SCREEN_WIDTH,
    //两列模型中的产品图片
    TWOCOLUMN_PRODUCT,
    //单列列表中的商品图片
    SIGNLE_PRODUCT_SIZE,
    //主页面活动大小
    HOME_ACTIVITY_SIZE
}
