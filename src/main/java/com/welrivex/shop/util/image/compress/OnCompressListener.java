package com.welrivex.shop.util.image.compress;

import java.io.File;

/**
 * 图片压缩回调，都在主线程调用
 */
public interface OnCompressListener {

    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩完成，file 为压缩后的文件
     */
    void onSuccess(File file);

    /**
     * 压缩出错
     */
    void onError(Throwable throwable);
}
