/*
 * Keeps one WebSocket connection for app notifications in a started Service, driven by integer
 * operation codes sent in Intents built by newIntent. onStartCommand maps each code to connect,
 * disconnect, stop or send. connect first tears down any earlier subscription, then subscribes
 * through WebSocketManager and stores the socket only once onOpen fires. Incoming text is parsed
 * with Gson into AppNotifyBean and reposted on RxBus as a failure or success event. The socket and
 * subscription fields are the shared state: sendMessage does nothing until onOpen has set socket,
 * and disconnect clears both.
 */
package com.welrivex.shop.services;

import okhttp3.WebSocket;
import okhttp3.internal.Util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okio.ByteString;

import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.AppNotifyBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.websocket.MessageConsumer;
import com.welrivex.shop.https.websocket.WebSocketManager;
import com.welrivex.shop.model.event.NotifyFailureEvent;
import com.welrivex.shop.model.event.NotifySuccessEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 消息通知服务
 */
public class AppNotifyService extends Service {

    public static final String TAG = "AppNotifyService";
    private Gson gson;

    /**
     * Creates the Gson instance on the first parse and reuses it for later messages.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * onStartCommand reads operation back: 1 connects only when no socket is set, 2 always
     * reconnects, 3 disconnects, 5 disconnects and stops the service, and 6 sends text. Any other
     * value is ignored. Operation 6 also needs a "content" extra, which this method does not add.
     */
    public static Intent newIntent(Context context, int operation) {
        Intent intent = new Intent(context, AppNotifyService.class);
        intent.putExtra("operation", operation);
        return intent;
    }

    /**
     * Set only in onOpen and cleared by resetSocket; a non-null value is what lets sendMessage
     * send.
     */
    private WebSocket socket;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent runs no operation.
        if (intent != null) {
            int operation = intent.getIntExtra("operation", -1);
            switch (operation) {
                case 1:
                    // socket is set only after onOpen, so a second code 1 arriving while a
                    // connection is still opening also reconnects.
                    if (socket == null) {
                        connect(null);
                    }
                    break;
                case 2:
                    connect(null);
                    break;
                case 3:
                    disconnect();
                    break;
                case 5:
                    disconnect();
                    stopSelf();
                    break;
                case 6:
                    final String content = intent.getStringExtra("content");
                    // With no socket, the text is sent from onReady once the new connection opens;
                    // if that connection errors instead, onReady never runs and the content is not
                    // sent.
                    if (socket == null) {
                        connect(new ConnectCallback() {
                            @Override
                            public void onReady() {
                                sendMessage(content);
                            }
                        });
                    } else {
                        sendMessage(content);
                    }
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the WebSocketManager subscription; disposing it ends delivery to the consumer set up
     * in connect.
     */
    private Disposable subscription;//WebSocket订阅

    private void connect(final ConnectCallback callback) {
        // Clears any earlier subscription and socket first, so at most one consumer is live and an
        // old one cannot keep posting events after a reconnect.
        disconnect();

        // A logged-in user's id is appended with an f_ prefix, so user id 42 gives the base URL
        // plus ?userId=f_42; without a login the bare URL is used.
        String websocketUrl =
                UserManager.getInstance().isLogin() ? ApiClient.getInstance().getWebsocketUrl()
                        + "?userId=f_" + UserManager.getInstance().getUserId() : ApiClient
                        .getInstance().getWebsocketUrl();

        subscription = WebSocketManager.getInstance().connect(websocketUrl).subscribe(new
                MessageConsumer() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket) {
                // socket is stored before callback.onReady runs, so sendMessage inside the
                // callback passes its null check.
                socket = webSocket;
                if (callback != null) {
                    callback.onReady();
                }
                LogUtils.info(TAG, "onOpen：" + socket);
            }

            @Override
            public void onText(@NonNull String text) {
                LogUtils.info(TAG, "on receive text message：" + text);

                try {
                    // msgType 2 becomes a NotifyFailureEvent and every other value a
                    // NotifySuccessEvent; a parse exception is caught and printed, and that
                    // message is dropped.
                    AppNotifyBean bean = getGson().fromJson(text, AppNotifyBean.class);
                    if (bean != null) {
                        if (bean.getMsgType() == 2) {
                            RxBus.getInstance().post(new NotifyFailureEvent(bean));
                        } else {
                            RxBus.getInstance().post(new NotifySuccessEvent(bean));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBinary(@NonNull ByteString bytes) {
                // Binary frames are only decoded as UTF-8 for the log and are never posted as
                // events.
                LogUtils.info(TAG, "on receive byteString message：" + bytes.string
                        (Util.UTF_8));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // On a stream error the subscription and socket are cleared; nothing here
                // reconnects, so a later operation 1, 2 or 6 must start a new connection.
                disconnect();
                LogUtils.info(TAG, "on error：" + throwable);
            }
        });
    }

    /**
     * Drops the text without notice when there is no socket or the text is empty; the boolean
     * returned by send is only logged.
     */
    public void sendMessage(String text) {
        if (socket != null && !StringUtils.isEmpty(text)) {
            boolean result = socket.send(text);
            LogUtils.info("AppNotifyService", result + "------------>发送成功：" + text);
        }
    }

    /**
     * Works with nothing connected: a null or already disposed subscription is skipped, and socket
     * is cleared in every case.
     */
    public synchronized void disconnect() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        resetSocket();
    }

    private void resetSocket() {
        synchronized (AppNotifyService.class) {
            socket = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection whether the service ends through code 5 or is destroyed by the
        // system.
        disconnect();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lets onStartCommand defer a send until onOpen has set socket.
     */
    interface ConnectCallback {
        void onReady();
    }
}
