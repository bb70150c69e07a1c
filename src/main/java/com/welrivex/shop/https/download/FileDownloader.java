/*
 * Downloads a file with Retrofit and RxJava, writes it to disk, and reports bytes read through a
 * ProgressListener. The constructor puts a ProgressInterceptor into the OkHttp client, so every
 * response from this Retrofit instance has its body counted as it streams. download fetches
 * through FileService on an IO thread and copies the stream into the target file on a computation
 * thread. It then delivers the callbacks on the Android main thread.
 */
package com.welrivex.shop.https.download;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import android.support.annotation.NonNull;

import com.welrivex.shop.util.FileUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

    public Retrofit retrofit;

    public FileDownloader(String baseUrl, ProgressListener listener) {
        final ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        // OkHttp retries failed connections, and connecting gives up after 15 seconds; read
        // timeouts keep the client defaults.
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).retryOnConnectionFailure(true).connectTimeout(15L,
                TimeUnit.SECONDS).build();
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Disposable download(@NonNull String fileUrl, final File file, Consumer<InputStream> onSuccessListener,
                               Consumer<Throwable> onErrorListener, Action onCompleteAction) {

        // fileUrl goes through FileService's @Url parameter, so a full URL replaces baseUrl.
        return retrofit.create(FileService.class).fetchFile(fileUrl)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(@io.reactivex.annotations.NonNull ResponseBody body) {
                        return body.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull InputStream inputStream) {
                        // The copy runs before the hop to the main thread, so onSuccessListener is
                        // only called after the file has been written.
                        try {
                            FileUtil.copyStreamToFile(inputStream, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Wrapped in an unchecked exception because this accept does not
                            // declare IOException; RxJava routes it to onErrorListener.
                            throw new DownloadException(e.getMessage(), e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessListener, onErrorListener, onCompleteAction);
    }

    /**
     * Unchecked wrapper for copy failures. As an inner class, it holds a reference to its
     * FileDownloader.
     */
    public class DownloadException extends RuntimeException {
        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

}
