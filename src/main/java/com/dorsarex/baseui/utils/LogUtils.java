/*
 * debug, info, error and warn wrap android.util.Log at their matching levels. Each prefixes the
 * message with the caller's source file name, line number and method name, read from the current
 * thread's stack trace. Output is gated by isDebug(), which returns true, so every call logs.
 */
package com.dorsarex.baseui.utils;

import android.util.Log;

/**
 * Description: 日志显示工具类
 */

public class LogUtils {

    /**
     * 打印日志，只会在isDebug()为true时显示
     *
     * @param tag 表示该段日志标识，与调用无关，随便传入都可以
     * @param msg 具体日志内容
     */
    public static void debug(String tag, String msg) {
        if (isDebug()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Index 3 names the caller only when LogUtils is called directly. Calling it through
            // another helper shifts the stack by one, so the helper's position is reported
            // instead.
            StackTraceElement targetElement = stackTrace[3];  //索引3为调用者所在位置
            String className = targetElement.getFileName();
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();

            //格式：文件名(行号) 方法名
            String pos = className + "(" + lineNumber + ") " + methodName;
            Log.d(tag, pos + ": " + msg);
        }
    }

    /**
     * 打印日志，只会在isDebug()为true时显示
     *
     * @param tag 表示该段日志标识，与调用无关，随便传入都可以
     * @param msg 具体日志内容
     */
    public static void info(String tag, String msg) {
        if (isDebug()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // The index and prefix format match debug; only the log level differs.
            StackTraceElement targetElement = stackTrace[3];  //索引3为调用者所在位置
            String className = targetElement.getFileName();
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();

            //格式：文件名(行号) 方法名
            String pos = className + "(" + lineNumber + ") " + methodName;
            Log.i(tag, pos + ": " + msg);
        }
    }

    /**
     * 打印日志，只会在isDebug()为true时显示
     *
     * @param tag 表示该段日志标识，与调用无关，随便传入都可以
     * @param msg 具体日志内容
     */
    public static void error(String tag, String msg) {
        if (isDebug()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Same caller lookup as debug, written at error level.
            StackTraceElement targetElement = stackTrace[3];  //索引3为调用者所在位置
            String className = targetElement.getFileName();
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();

            //格式：文件名(行号) 方法名
            String pos = className + "(" + lineNumber + ") " + methodName;
            Log.e(tag, pos + ": " + msg);
        }
    }

    /**
     * 打印日志，只会在isDebug()为true时显示
     *
     * @param tag 表示该段日志标识，与调用无关，随便传入都可以
     * @param msg 具体日志内容
     */
    public static void warn(String tag, String msg) {
        if (isDebug()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Same caller lookup as debug, written at warn level.
            StackTraceElement targetElement = stackTrace[3];  //索引3为调用者所在位置
            String className = targetElement.getFileName();
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();

            //格式：文件名(行号) 方法名
            String pos = className + "(" + lineNumber + ") " + methodName;
            Log.w(tag, pos + ": " + msg);
        }
    }

    /**
     * 是否输出日志，当前始终输出
     */
    public static boolean isDebug() {
        // Returning false here silences all four methods at once.
        return true;
    }
}
