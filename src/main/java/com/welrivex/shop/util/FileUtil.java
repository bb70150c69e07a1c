/*
 * Copies an input stream's bytes into a file, creating missing parent directories and replacing
 * any existing file, and cuts a dotted class name down to its last part. copyStreamToFile closes
 * both streams itself, so the caller must not use inputStream afterwards.
 */
package com.welrivex.shop.util;

import com.dorsarex.baseui.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static void copyStreamToFile(InputStream inputStream, File file) throws IOException {
        FileOutputStream outputStream;
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (file != null && file.exists()) {
            file.delete();
        }
        outputStream = new FileOutputStream(file);

        byte buffer[] = new byte[1024 * 128];
        //输出到文件
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            //清空缓存到文件
            outputStream.flush();
        } finally {
            //关闭文件流
            try {
                // The nested finally closes the input stream even when closing the output stream
                // throws.
                outputStream.close();
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * 根据classname获取类名
     */
    public static String getSimpleClassName(String className) {
        if (!StringUtils.isEmpty(className)) {
            // With no dot, lastIndexOf returns -1, so the whole name is kept; "a.b.Cls" yields
            // "Cls".
            return className.substring(className.lastIndexOf(".") + 1);
        } else {
            return className;
        }
    }

}
