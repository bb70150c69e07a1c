/*
 * Wraps Tinker in a lazily created singleton. installTinker hands the application-like object to
 * Tinker but does not keep it. setTinkerApplicationLike must store it before setUpgradeRetryEnable
 * is called. downloadAndInstallPatch fetches a patch file to a local path and then asks Tinker to
 * apply the patch from that path.
 */
package com.tencent.tinker.util;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.welrivex.shop.https.download.FileDownloader;
import com.welrivex.shop.https.download.ProgressListener;

import java.io.File;
import java.io.InputStream;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import okhttp3.HttpUrl;

/**
 * Tinker 的安装与补丁下载
 */
public class TinkerManager {

    private static TinkerManager instance;

    private ApplicationLike applicationLike;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized TinkerManager getInstance() {
        if (instance == null) {
            instance = new TinkerManager();
        }
        return instance;
    }

    public void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public void setUpgradeRetryEnable(boolean enable) {
        // Needs setTinkerApplicationLike to have been called first, since applicationLike is
        // otherwise null.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public void installTinker(ApplicationLike appLike) {
        TinkerInstaller.install(appLike);
    }

    /**
     * 下载补丁包到 patchPath，下载完成后交给 Tinker 合成
     */
    public void downloadAndInstallPatch(final Context context, String patchUrl, final String patchPath) {
        // The listener ignores progress updates.
        ProgressListener listener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
            }
        };
        // The downloader's base is the patch URL resolved against "/", meaning the root of its
        // host with scheme and port kept. patchUrl must therefore parse as an http or https URL.
        new FileDownloader(HttpUrl.parse(patchUrl).resolve("/").toString(), listener).download(patchUrl, new File(patchPath),
                new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) {
                        // Ignores the stream it is given and points Tinker at the file path
                        // instead, using the application context so the activity's context is not
                        // kept.
                        TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed download is only printed; nothing here retries it.
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }
}
