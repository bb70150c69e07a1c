/*
 * Resolves paths under the app's external files directory, creating folders on demand, and also
 * gives the public Downloads folder. getExternalDirPath does the lookup and creation, and returns
 * an empty string when no directory is available. The nested StoragePaths helpers append fixed
 * subfolder and file names to that result.
 */
package com.welrivex.shop.util;

import android.content.Context;
import android.os.Environment;

import com.dorsarex.baseui.utils.LogUtils;

import java.io.File;

/**
 * 应用缓存文件目录工具类
 */
public class StorageUtils
{

    static final String TAG = "l";

    private static String rootDirName = "xhshop";

    /**
     * 获取应用外部存储目录路径，不存在时创建
     *
     * @param childDir 子目录名
     * @return 文件系统路径，失败时返回空串  e.g.:/sdcard/Android/data/包名/files/childDir
     */
    public static String getExternalDirPath(Context context, String childDir)
    {
        try
        {
            // getExternalFilesDir returns null when external storage is not available, which leads
            // to the empty result below.
            File externalFilesDir = context.getExternalFilesDir(childDir);
            if (externalFilesDir != null)
            {
                String path = externalFilesDir.getAbsolutePath();
                LogUtils.info(TAG, path);
                // The result of mkdirs is not checked, so the path is returned even if creation
                // failed.
                if (!new File(path).exists())
                    new File(path).mkdirs();
                return path;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Also returned when any exception is caught.
        return "";
    }

    public static class StoragePaths
    {

        /**
         * 获取系统应用公共 下载列表
         * 系统公共文件夹下载界面可访问
         *
         * @return
         */
        public static String getDownloadsDirPath()
        {
            // The public Downloads folder, shared with other apps, not the app's own directory.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (dir != null)
            {
                if (!dir.exists())
                {
                    dir.mkdirs();
                }

                return dir.getAbsolutePath();
            }
            else
            {
                return "";
            }
        }

        /**
         * 获取系统公共文件夹下载间名 "Download"
         *
         * @return
         */
        public static String getDownloadsDirName()
        {
            return Environment.DIRECTORY_DOWNLOADS;
        }

        /**
         * 补丁文件路径
         *
         * @return e.g.:/sdcard/Android/data/包名/files/Patch/patch.apk
         */
        public static String getPatchApkPath(Context context)
        {
            // If the directory lookup gives an empty string, this yields just "/patch.apk".
            return getExternalDirPath(context, "Patch") + File.separator + "patch.apk";
        }

        /**
         * 临时照片路径
         *
         * @return  /sdcard/Android/data/包名/files/Pictures/tempPhotoGraph.png
         */
        public static String getTempPhotoPath(Context context)
        {
            return getExternalDirPath(context, "Pictures") + File.separator + "tempPhotoGraph.png";
        }

        public static File getTempPhotoFile(Context context)
        {
            // Only builds a File object; nothing is created on disk.
            return new File(getTempPhotoPath(context));
        }

        public static File getPictureFile(Context context,String fileName)
        {
            File file=new File(getExternalDirPath(context, "Pictures") + File.separator+fileName);
            return file;
        }

        /**
         * 分享图片临时路径
         *
         * @return /sdcard/Android/data/包名/files/Pictures/tempShare.png
         */
        public static String getTempSharePath(Context context)
        {
            return getExternalDirPath(context, "Pictures") + File.separator + "tempShare.png";
        }

        /**
         * 图片缓存路径
         *
         * @return /sdcard/Android/data/包名/files/GlideCache
         */
        public static String getGlideCachePath(Context context)
        {
            return getExternalDirPath(context, "GlideCache");
        }

        public static String getImCachePath(Context context, String url)
        {
            // The url string is appended unchanged as a relative name under ImImgCache.
            return getExternalDirPath(context, "ImImgCache") + File.separator + url;
        }

        public static boolean hasImCache(Context context, String url)
        {
            // Only checks for existence; file size and content are not examined.
            return new File(getImCachePath(context, url)).exists();
        }



    }
}
