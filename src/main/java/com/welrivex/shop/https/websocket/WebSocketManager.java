/*
 * Keeps one shared, self-reconnecting WebSocket stream per URL. connect wraps ConnectSubscriber,
 * which opens an OkHttp socket and turns its listener callbacks into WebSocketMessage items or
 * errors. retry resubscribes after each error, so closes and failures lead to a delayed reconnect.
 * The maps hold each URL's stream and live socket; they are filled on open and cleared when the
 * last subscriber disposes.
 */
package com.welrivex.shop.https.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import okio.ByteString;

import com.dorsarex.baseui.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebSocketManager {

    private final String tag = WebSocketManager.class.getSimpleName();

    private static WebSocketManager instance;

    private int timeout = 30 * 1000;// 重连前等待的时间（毫秒）
    /**
     * A single client serves all sockets; its connect and read timeouts are 10 seconds each.
     */
    private OkHttpClient client;
    /**
     * Each ArrayMap is wrapped so that every access is synchronized. Writes come from connect,
     * doOnNext, doOnDispose and the listener callbacks.
     */
    private Map<String, Observable<WebSocketMessage>> observables =
            Collections.synchronizedMap(new ArrayMap<String, Observable<WebSocketMessage>>());
    /**
     * Holds the live socket for each URL, set once onOpen fires. connect reads it to tell late
     * subscribers that the connection is already open.
     */
    private Map<String, WebSocket> sockets =
            Collections.synchronizedMap(new ArrayMap<String, WebSocket>());

    private WebSocketManager() {
        //定义okHttpClient
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Checks instance both before and after taking the class lock, so only the first calls pay for
     * synchronization and two racing first calls don't each create an instance.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查主线程和其他线程
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * WebSocket连接
     *
     * @return 返回代表 WebSocket 实时信息的 Observable
     */
    public Observable<WebSocketMessage> connect(final String url) {
        Observable<WebSocketMessage> ob = observables.get(url);
        if (ob == null) {
            ob = Observable.create(new ConnectSubscriber(url))
                    .retry()
                    .doOnDispose(new Action() {
                        @Override
                        public void run() {
                            observables.remove(url);
                            sockets.remove(url);
                        }
                    })
                    .doOnNext(new Consumer<WebSocketMessage>() {
                        @Override
                        public void accept(WebSocketMessage message) {
                            if (message.isOpened()) {
                                sockets.put(url, message.getSocket());
                            }
                        }
                    })
                    .share()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observables.put(url, ob);
        } else {
            // Example: a second screen calls connect for a URL that is already open. share() won't
            // repeat the earlier open event, so a synthetic one carrying the stored socket is
            // prepended for this caller only.
            WebSocket socket = sockets.get(url);
            if (socket != null) {
                WebSocketMessage message = new WebSocketMessage(socket, true);//创建一个开启websocket消息
                ob = ob.startWith(message);
            }
        }
        return ob;
    }

    private Request buildRequest(String url) {
        return new Request.Builder().url(url).build();
    }

    /**
     * One instance serves each URL stream and is reused on every retry. Its socket field stays set
     * after the first attempt, which is how subscribe tells a reconnect from the first connect.
     */
    private final class ConnectSubscriber implements ObservableOnSubscribe<WebSocketMessage> {

        private String url;
        private WebSocket socket;

        public ConnectSubscriber(String url) {
            this.url = url;
        }

        @Override
        public void subscribe(final ObservableEmitter<WebSocketMessage> emitter) {
            // The first attempt connects at once; each retry first waits 30,000 ms on the io
            // thread. The main thread is never made to sleep here.
            if (socket != null && !isMainThread()) {
                SystemClock.sleep(timeout);
            }
            LogUtils.info(tag, "开始连接");
            openSocket(emitter);
        }

        private void openSocket(final ObservableEmitter<WebSocketMessage> emitter) {

            // Each callback checks isDisposed so that nothing is emitted into a stream that has
            // already ended.
            socket = client.newWebSocket(buildRequest(url), new WebSocketListener() {

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    if (!emitter.isDisposed()) {
                        sockets.put(url, webSocket);
                    }
                    LogUtils.info(tag, "onOpen，webSocket：" + webSocket + ",response：" + response);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new WebSocketMessage(webSocket, true));
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    LogUtils.info(tag, "onMessage，webSocket：" + webSocket + ",text：" + text);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new WebSocketMessage(webSocket, text));
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    LogUtils.info(tag, "onMessage，webSocket：" + webSocket + ",text：" + bytes.utf8());
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new WebSocketMessage(webSocket, bytes));
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, final int code, final String reason) {
                    super.onClosing(webSocket, code, reason);
                    if (webSocket != null) {
                        // Code 1000 is the normal closure of RFC 6455; replying with it completes
                        // the close handshake that the peer started.
                        webSocket.close(1000, null);
                    }
                    LogUtils.info(tag, "onClosing，code：" + code + "，reason：" + reason);
                    // The error triggers retry(), so a close leads to a new connection after the
                    // delay. A stream already ended (disposed, or closed before) takes no error.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new SocketException(reason));
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, final String reason) {
                    super.onClosed(webSocket, code, reason);
                    LogUtils.info(tag, "onClosed，code：" + code + "，reason：" + reason);
                    if (!emitter.isDisposed()) {
                        emitter.onError(new SocketException(reason));
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
                    // Connection and protocol errors are passed to the stream as they are, so
                    // retry reconnects after the same delay.
                    super.onFailure(webSocket, throwable, response);
                    if (!emitter.isDisposed()) {
                        emitter.onError(throwable);
                    }
                    LogUtils.info(tag, "onFailure：" + throwable + "，response：" + response);
                }

            });

            // Disposing the stream closes the current socket with code 3000; MainThreadDisposable
            // runs onDispose on the main thread.
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    socket.close(3000, "手动关闭");
                }
            });

        }
    }

}
