/*
 * Loads an image file shrunk to fit given bounds, optionally turned upright, and writes a bitmap
 * to a file. compressRotatedBitmap builds on compressBitmap. Both recycle each intermediate bitmap
 * they replace, so callers own only the returned one; saveBitmap can recycle the caller's bitmap
 * after writing.
 */
package com.welrivex.shop.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageSaver {

    /**
     * 照片的旋转角度
     */
    public static int getBitmapDegree(String path) {
        return BitmapUtils.readPictureDegree(path);
    }

    /**
     * 读取图片并缩小到 maxWidth x maxHeight 以内（保持宽高比，不放大）
     */
    public static Bitmap compressBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Decodes at the largest power-of-two reduction that still covers the bounds, then
        // scales the rest of the way.
        int sampleSize = 1;
        // Doubles while both halved sides still reach their bound. For a 4000 x 3000 image and 720
        // x 1080, 2 gives 2000 x 1500, both at or above the bound, so 2 is taken; 4 gives 1000 x
        // 750, short in height, so the loop stops.
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // In that example the 2000 x 1500 decode gets min(0.36, 0.72) = 0.36, giving 720 x 540.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Never enlarges: an image already within bounds is returned as decoded.
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel for extreme aspect ratios.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return its input unchanged, so only a distinct source is
        // recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 读取图片，按 degree 转正，并缩小到 maxWidth x maxHeight 以内
     */
    public static Bitmap compressRotatedBitmap(String path, int degree, int maxWidth, int maxHeight) {
        // A quarter turn swaps width and height, so the stored image is fitted to the swapped
        // bounds and fits the given ones once turned.
        boolean quarterTurn = degree % 180 != 0;
        // For degree 90 and 720 x 1080, the stored image is fitted into 1080 x 720, which becomes
        // at most 720 x 1080 once turned.
        Bitmap bitmap = compressBitmap(path, quarterTurn ? maxHeight : maxWidth, quarterTurn ? maxWidth : maxHeight);
        // Multiples of 360, including 0, skip rotation.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 把图片写到 path（.png 为 PNG，其他为 JPEG），recycle 为 true 时写完回收 bitmap
     */
    public static void saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension check ignores case, so .PNG also gives PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycling sits in finally, so it happens even when writing failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
