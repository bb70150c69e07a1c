/*
 * Builds a one-shot compression job: load sets the source file, setCompressListener sets the
 * callback, and launch starts the work. onStart fires synchronously on the calling thread. The
 * decode, shrink and write run on an io thread, and onSuccess or onError arrive on the main
 * thread.
 */
package com.welrivex.shop.util.image.compress;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrivex.shop.util.image.ImageSaver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

/**
 * 图片压缩：with(context).load(file).setCompressListener(listener).launch(targetPath[, degree])
 * <p>
 * The loaded image is fitted within 720 x 1080 (turned upright first when a degree is given)
 * on an io thread and written to the target path; the listener hears of it on the main thread.
 */
public class ImageCompressor {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1080;

    /**
     * Must be set by load before launch; a null file fails inside the io work and reaches onError.
     */
    private File file;
    private OnCompressListener compressListener;

    public static ImageCompressor with(Context context) {
        return new ImageCompressor();
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompressor setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /**
     * 压缩并写到 targetPath
     */
    public void launch(String targetPath) {
        launch(targetPath, 0);
    }

    /**
     * 按 degree 转正后压缩并写到 targetPath
     */
    public void launch(final String targetPath, final int degree) {
        if (compressListener != null) {
            compressListener.onStart();
        }
        // Captured at launch, so a later load on the same object does not change this run.
        final File source = file;
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                String path = source.getAbsolutePath();
                // Degree 0 skips the rotation path entirely.
                Bitmap bitmap = degree == 0
                        ? ImageSaver.compressBitmap(path, MAX_WIDTH, MAX_HEIGHT)
                        : ImageSaver.compressRotatedBitmap(path, degree, MAX_WIDTH, MAX_HEIGHT);
                if (bitmap == null) {
                    // Turns a failed decode into an error so the listener's onError runs instead
                    // of onSuccess.
                    throw new FileNotFoundException("cannot decode " + path);
                }
                // Passing true makes saveBitmap recycle the bitmap after the write.
                ImageSaver.saveBitmap(bitmap, targetPath, true);
                return new File(targetPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File result) {
                        // The listener field is read at delivery time, so a listener set after
                        // launch still receives the result.
                        if (compressListener != null) {
                            compressListener.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception from the callable, including the decode failure above,
                        // lands here.
                        if (compressListener != null) {
                            compressListener.onError(throwable);
                        }
                    }
                });
    }
}
