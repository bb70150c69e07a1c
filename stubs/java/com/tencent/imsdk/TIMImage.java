/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One size of a sent picture, kept as a file by the store and fetched with getImage. */
public class TIMImage {

    private final TIMImageType type;
    private final String uuid;
    private final File file;

    TIMImage(TIMImageType type, String uuid, File file) {
        this.type = type;
        this.uuid = uuid;
        this.file = file;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /** Size of the picture in bytes. */
    public long getSize() {
        return file.length();
    }

    /** Copies the picture to path, then reports on the main thread. */
    public void getImage(String path, final TIMCallBack cb) {
        try {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            copy(file, target);
            LocalImStore.get().post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                }
            });
        } catch (final IOException e) {
            LocalImStore.get().post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(LocalImStore.ERR_IO, String.valueOf(e.getMessage()));
                    }
                }
            });
        }
    }

    static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
