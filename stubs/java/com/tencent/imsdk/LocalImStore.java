/*
 * Part of the stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk); not an SDK class.
 * Working replacement: the in-process store behind TIMManager, TIMConversation and the
 * ext.message classes. It keeps, per logged-in identifier, the conversations with each peer and
 * their messages, the read marks and the user profiles. A message sent to a peer is kept in the
 * sender's conversation and delivered, unread, into the peer's conversation with the sender.
 * Nothing leaves the process. Every result is reported asynchronously on the main thread, as the
 * SDK does. What other users' clients and the IM server do is stood for by sendFrom, setProfile
 * and endSession.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalImStore {

    public static final int ERR_NOT_LOGGED_IN = 1;
    public static final int ERR_INVALID_PARAM = 2;
    public static final int ERR_IO = 3;

    private static final String TAG = "LocalImStore";
    /** Longest side of a thumbnail, in pixels. */
    private static final int THUMB_SIZE = 198;

    private static final LocalImStore INSTANCE = new LocalImStore();

    private Context context;
    private boolean logPrint;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** owner identifier -> peer identifier -> messages, oldest first */
    private final Map<String, Map<String, List<TIMMessage>>> conversations = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    private LocalImStore() {
    }

    public static LocalImStore get() {
        return INSTANCE;
    }

    /** Runs r on the main thread, after the current call has returned. */
    public void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void log(String msg) {
        if (logPrint) {
            Log.d(TAG, msg);
        }
    }

    synchronized void init(Context ctx, TIMSdkConfig config) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Unlike the SDK's local storage, nothing survives a new application context. The store
        // starts empty again, even for users who had storage enabled.
        if (context != app) {
            // A new process (or application instance) starts with an empty store.
            conversations.clear();
            profiles.clear();
            listeners.clear();
            loginUser = "";
            userConfig = new TIMUserConfig();
        }
        context = app;
        logPrint = config != null && config.isLogPrintEnabled();
        log("init");
    }

    synchronized void setUserConfig(TIMUserConfig config) {
        userConfig = config != null ? config : new TIMUserConfig();
    }

    void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(ERR_INVALID_PARAM, "identifier is empty");
                    }
                }
            });
            return;
        }
        final TIMUserConfig config;
        synchronized (this) {
            if (!loginUser.equals(identifier)) {
                dropUnstoredConversations();
            }
            loginUser = identifier;
            config = userConfig;
        }
        log("login " + identifier);
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
                if (config.connectionListener != null) {
                    config.connectionListener.onConnected();
                }
                if (config.refreshListener != null) {
                    config.refreshListener.onRefresh();
                }
            }
        });
    }

    void logout(final TIMCallBack cb) {
        synchronized (this) {
            log("logout " + loginUser);
            dropUnstoredConversations();
            loginUser = "";
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    /** Without storage enabled, the leaving user's conversations are not kept. */
    private void dropUnstoredConversations() {
        // With storage enabled, conversations are kept only in this process's memory across logout
        // and re-login, not written to disk as the SDK does.
        if (loginUser.length() > 0 && !userConfig.storageEnabled) {
            conversations.remove(loginUser);
        }
    }

    synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser.length() == 0 || peer == null || peer.length() == 0) {
            return null;
        }
        // The conversation type is only carried along. Messages are filed by peer identifier
        // alone, so a group and a C2C conversation with the same peer id share one message list,
        // unlike the SDK, which keeps them apart.
        return new TIMConversation(type, peer);
    }

    private List<TIMMessage> messagesOf(String owner, String peer, boolean create) {
        Map<String, List<TIMMessage>> byPeer = conversations.get(owner);
        if (byPeer == null) {
            if (!create) {
                return null;
            }
            byPeer = new LinkedHashMap<>();
            conversations.put(owner, byPeer);
        }
        List<TIMMessage> list = byPeer.get(peer);
        if (list == null && create) {
            list = new ArrayList<>();
            byPeer.put(peer, list);
        }
        return list;
    }

    void sendMessage(String peer, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String error;
        final int code;
        synchronized (this) {
            if (loginUser.length() == 0) {
                code = ERR_NOT_LOGGED_IN;
                error = "not logged in";
            } else if (msg == null || msg.getElementCount() == 0) {
                code = ERR_INVALID_PARAM;
                error = "empty message";
            } else {
                code = ERR_IO;
                error = storeImages(msg);
                if (error == null) {
                    String sender = loginUser;
                    msg.markSent(sender, System.currentTimeMillis() / 1000);
                    msg.setStatus(TIMMessageStatus.Sending);
                    messagesOf(sender, peer, true).add(msg);
                    if (!peer.equals(sender)) {
                        messagesOf(peer, sender, true).add(msg.copyForReceiver());
                    }
                    log("message from " + sender + " to " + peer);
                }
            }
        }
        if (error != null) {
            if (msg != null) {
                msg.setStatus(TIMMessageStatus.SendFail);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(code, error);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                msg.setStatus(TIMMessageStatus.SendSucc);
                if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Stands for the client of another user: sender sends msg to peer. The message is kept for
     * both; when peer is the user logged in here, the message listeners are told of it on the main
     * thread, as for every message that reaches this client from someone else.
     */
    public void sendFrom(String sender, final String peer, TIMMessage msg) {
        final List<TIMMessage> received = new ArrayList<>();
        synchronized (this) {
            if (storeImages(msg) != null) {
                return;
            }
            msg.markSent(sender, System.currentTimeMillis() / 1000);
            msg.setStatus(TIMMessageStatus.SendSucc);
            messagesOf(sender, peer, true).add(msg);
            received.add(msg.copyForReceiver());
            messagesOf(peer, sender, true).add(received.get(0));
            log("message from " + sender + " to " + peer);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!peer.equals(getLoginUser())) {
                    return;
                }
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(received)) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Stands for the IM server ending identifier's session here: it logged in on another device
     * (sigExpired false) or its sig expired (true). The user status listener is told.
     */
    public void endSession(String identifier, final boolean sigExpired) {
        final TIMUserStatusListener listener;
        synchronized (this) {
            if (!loginUser.equals(identifier)) {
                return;
            }
            log((sigExpired ? "sig expired " : "force offline ") + identifier);
            dropUnstoredConversations();
            loginUser = "";
            listener = userConfig.userStatusListener;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (sigExpired) {
                    listener.onUserSigExpired();
                } else {
                    listener.onForceOffline();
                }
            }
        });
    }

    /** Stands for the user identifier setting its own profile from its client. */
    public synchronized void setProfile(String identifier, String nickName, String faceUrl, long language, long birthday) {
        TIMUserProfile profile = new TIMUserProfile(identifier);
        profile.set(nickName, faceUrl, language, birthday);
        profiles.put(identifier, profile);
    }

    /**
     * Copies the pictures of the message's image elements into the store, as a thumbnail and an
     * original.
     *
     * @return null on success, else what went wrong
     */
    private String storeImages(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (!(elem instanceof TIMImageElem) || !((TIMImageElem) elem).getImageList().isEmpty()) {
                continue;
            }
            TIMImageElem imageElem = (TIMImageElem) elem;
            if (context == null) {
                return "TIMManager.init was not called";
            }
            if (imageElem.getPath() == null || !new File(imageElem.getPath()).isFile()) {
                return "image file not found: " + imageElem.getPath();
            }
            File dir = new File(context.getFilesDir(), "imsdk/images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String uuid = UUID.randomUUID().toString().replace("-", "");
            File original = new File(dir, uuid);
            File thumb = new File(dir, uuid + "_thumb");
            try {
                TIMImage.copy(new File(imageElem.getPath()), original);
                if (!writeThumbnail(original, thumb)) {
                    TIMImage.copy(original, thumb);
                }
            } catch (IOException e) {
                return "image copy failed: " + e.getMessage();
            }
            // Only a Thumb and an Original image are added. The SDK's Large image type is never
            // produced here, so a caller that looks for it finds nothing.
            imageElem.addImage(new TIMImage(TIMImageType.Thumb, uuid + "_thumb", thumb));
            imageElem.addImage(new TIMImage(TIMImageType.Original, uuid, original));
        }
        return null;
    }

    private static boolean writeThumbnail(File source, File target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Up to count messages of the conversation with peer that are older than last (the newest
     * ones when last is null), newest first.
     */
    public void getMessages(String peer, int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = new ArrayList<>();
        final boolean loggedIn;
        synchronized (this) {
            loggedIn = loginUser.length() > 0;
            List<TIMMessage> list = loggedIn ? messagesOf(loginUser, peer, false) : null;
            if (list != null) {
                int end = list.size();
                if (last != null) {
                    end = indexOf(list, last);
                    if (end < 0) {
                        // Not from this conversation (for example never sent): page by time.
                        end = 0;
                        while (end < list.size() && list.get(end).timestamp() < last.timestamp()) {
                            end++;
                        }
                    }
                }
                for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                    page.add(list.get(i));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (loggedIn) {
                    cb.onSuccess(page);
                } else {
                    cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    private static int indexOf(List<TIMMessage> list, TIMMessage msg) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == msg) {
                return i;
            }
        }
        return -1;
    }

    /** Marks the messages of the conversation read, up to and including upTo (all when null). */
    public void setReadMessage(String peer, TIMMessage upTo, final TIMCallBack cb) {
        final boolean loggedIn;
        synchronized (this) {
            loggedIn = loginUser.length() > 0;
            List<TIMMessage> list = loggedIn ? messagesOf(loginUser, peer, false) : null;
            if (list != null) {
                int end = upTo == null ? list.size() - 1 : indexOf(list, upTo);
                for (int i = 0; i <= end; i++) {
                    list.get(i).read = true;
                }
            }
        }
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (loggedIn) {
                        cb.onSuccess();
                    } else {
                        cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
                    }
                }
            });
        }
    }

    public synchronized long getUnreadMessageNum(String peer) {
        List<TIMMessage> list = loginUser.length() > 0 ? messagesOf(loginUser, peer, false) : null;
        long unread = 0;
        if (list != null) {
            for (TIMMessage message : list) {
                if (!message.read) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /** The newest count messages of the conversation, newest first. */
    public synchronized List<TIMMessage> getLastMsgs(String peer, long count) {
        List<TIMMessage> list = loginUser.length() > 0 ? messagesOf(loginUser, peer, false) : null;
        List<TIMMessage> result = new ArrayList<>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public synchronized boolean isRead(TIMMessage message) {
        return message.read;
    }

    public synchronized boolean deleteConversation(String peer) {
        Map<String, List<TIMMessage>> byPeer = conversations.get(loginUser);
        return byPeer != null && byPeer.remove(peer) != null;
    }

    /** The logged-in user's conversations that hold messages, the most recently active first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> result = new ArrayList<>();
        final Map<String, List<TIMMessage>> byPeer = conversations.get(loginUser);
        if (loginUser.length() == 0 || byPeer == null) {
            return result;
        }
        List<String> peers = new ArrayList<>();
        for (Map.Entry<String, List<TIMMessage>> entry : byPeer.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                peers.add(entry.getKey());
            }
        }
        Collections.sort(peers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                List<TIMMessage> la = byPeer.get(a);
                List<TIMMessage> lb = byPeer.get(b);
                long ta = la.get(la.size() - 1).timestamp();
                long tb = lb.get(lb.size() - 1).timestamp();
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        for (String peer : peers) {
            // Every listed conversation is reported as C2C, whatever type was used to send into
            // it, since the store keeps no group conversations of its own.
            result.add(new TIMConversation(TIMConversationType.C2C, peer));
        }
        return result;
    }

    /** The profiles of the identifiers, in the same order; an unknown one is named after itself. */
    void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> result = new ArrayList<>();
        final boolean loggedIn;
        synchronized (this) {
            loggedIn = loginUser.length() > 0;
            if (loggedIn && identifiers != null) {
                for (String identifier : identifiers) {
                    TIMUserProfile profile = profiles.get(identifier);
                    if (profile == null) {
                        profile = new TIMUserProfile(identifier);
                        profiles.put(identifier, profile);
                    }
                    result.add(profile);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (loggedIn) {
                    cb.onSuccess(result);
                } else {
                    cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }
}
