/*
 * Measures and empties the app's cache folders through one shared instance. getCacheDirs builds
 * the folder list that both operations use, so a folder added there is counted and cleared alike.
 * clearCache runs on an io thread and clears Glide's disk cache, then every listed folder's
 * contents. Back on the main thread it clears Glide's memory cache before the caller's onNext.
 */
package com.welrivex.shop.util.cache;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.welrivex.shop.util.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 应用缓存管理：缓存大小与清除缓存
 * <p>
 * The caches are the app's cache folders (internal and external), the OkHttp response cache
 * (cacheData), Glide's disk cache (GlideCache) and the chat image cache (ImImgCache).
 */
public class CacheManager {

    public static CacheManager getInstance() {
        // Holder-class idiom: the instance is created on first call, and class initialization
        // makes that thread-safe.
        return SingletonHolder.instance;
    }

    /**
     * 缓存总大小，格式化后的文字（如 "2.35 MB"）
     */
    public String getCacheSize(Context context) {
        long size = 0;
        // Sums recursively over every folder; a missing folder adds 0.
        for (File dir : getCacheDirs(context)) {
            size += getSize(dir);
        }
        // formatFileSize picks the unit and decimals for the locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 在 io 线程清除缓存，完成后在主线程把 true 交给 onNext，出错时交给 onError
     */
    public void clearCache(final Context context, Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Glide's disk cache is cleared through Glide, which owns its journal.
                Glide.get(context).clearDiskCache();
                // Runs after Glide's own clear, so files Glide already removed are simply absent
                // here; each folder itself stays in place.
                for (File dir : getCacheDirs(context)) {
                    deleteContents(dir);
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean cleared) {
                        // Glide allows clearMemory only on the main thread and clearDiskCache only
                        // off it, which is why the two calls sit on either side of observeOn.
                        Glide.get(context).clearMemory();
                    }
                })
                .subscribe(onNext, onError);
    }

    private List<File> getCacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is not available, so that folder
        // is added only when present.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            dirs.add(externalCacheDir);
        }
        // StorageUtils gives "" when external storage is unavailable; such folders are left out.
        addDir(dirs, StorageUtils.getExternalDirPath(context, "cacheData"));
        addDir(dirs, StorageUtils.StoragePaths.getGlideCachePath(context));
        addDir(dirs, StorageUtils.getExternalDirPath(context, "ImImgCache"));
        return dirs;
    }

    private void addDir(List<File> dirs, String path) {
        if (path.length() > 0) {
            dirs.add(new File(path));
        }
    }

    private long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    private void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty folder; failed
            // deletes are ignored and the file stays.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static class SingletonHolder {
        private static final CacheManager instance = new CacheManager();
    }
}
