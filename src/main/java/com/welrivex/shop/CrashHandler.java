/*
 * Installs itself as the default handler for uncaught exceptions in every thread and, on a crash,
 * builds a plain-text report. The report has the package's version name and code, every declared
 * field of android.os.Build, and the stack traces of the throwable and each of its causes. The
 * report is written to a timestamped file in an external "crashs" directory when external storage
 * is mounted, logged, and then the process is killed. init must run before any crash, because the
 * report code reads the stored context. The info map is reused, so a second collection overwrites
 * earlier values key by key.
 */
package com.welrivex.shop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.dorsarex.baseui.utils.LogUtils;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

    //设备及版本信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    //时间记录Log
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();

    private Context context;

    private XHApplication application;

    //获取系统默认的异常处理器
    private UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, XHApplication application) {
        this.application = application;
        this.context = context;
        // The previous handler must be read before this object replaces it; in the reverse order,
        // defaultHandler would be this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then is the previous
        // handler called; otherwise the process is killed after the report is saved.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //退出app
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private boolean handleException(Throwable ex) {
        // A null throwable gives nothing to report, so the caller falls back to the previous
        // handler.
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);
        saveCrashLog(ex);
        return true;
    }

    public void collectDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the literal text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("com.one.machine.home.CrashHandler","an error occured when collect package info" + e.getMessage());
        }
        // Fields of Build are read with a null receiver, which works for static fields; a field
        // whose value is null throws at toString and is only logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtils.error("com.one.machine.home.CrashHandler","an error occured when collect crash info" + e.getMessage());
            }
        }
    }

    /**
     * Returns the report's file name, or null when building or writing the file throws.
     */
    private String saveCrashLog(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // Entries come out in HashMap order, which is unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");

        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // Walks the getCause chain and prints each cause's trace in turn into the same writer.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes it, so the StringWriter holds the full text before it is
        // appended.
        pw.close();
        sb.append(writer.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String fileName = "error-" + dateFormat.format(new Date()) + "-" + timestamp + ".txt";

            // With storage unmounted, no file is written, but the report is still logged and the
            // name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String exPath = StorageUtils.getExternalDirPath(context, "crashs");
                File dir = new File(exPath);
                if(!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(exPath + File.separator + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            LogUtils.error("com.one.machine.home.CrashHandler",fileName + "\n" + sb);
            return fileName;
        } catch (Exception e) {
            LogUtils.error("com.one.machine.home.CrashHandler","an error occured while writing file..." + e.getMessage());
        }
        return null;
    }
}
