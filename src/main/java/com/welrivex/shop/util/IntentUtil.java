/*
 * Builds Android intents for camera capture, cropping, image picking, dialing, APK install, login
 * and launcher shortcuts, and turns a jump string into a screen launch. A jump string goes from
 * jump to parseJumpBean, which first reads it as JSON for a JumpBean and otherwise as a class name
 * with an optional query string; both paths end in createIntentWithParams or
 * createComponentIntent. jump then starts the intent, going through the login screen when the bean
 * asks for login and UserManager reports no login. Only installApk, jump and removeShortcut start
 * or broadcast anything themselves; the others return intents for the caller.
 */
package com.welrivex.shop.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.google.gson.Gson;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.ui.SelectLoginTypeActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

    public static Intent createCameraIntent(Context context, File file) {
        Uri imageUri;
        // From Android N a file URI can no longer be passed to other apps, so the file is exposed
        // through the app's FileProvider, whose authority is the package name plus
        // ".fileprovider"; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the receiving app read access to the content URI on N and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static Intent createLoginIntent(Context context) {
        return new Intent(context, SelectLoginTypeActivity.class);
    }

    public static Intent createCropIntent(Context context, Uri srcUri, Uri destUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask the cropping app for a square crop, which is written to
        // destUri.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //true 将会以Bitmap类型保存至Extra字段，有可能因为过大而崩溃
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context; the URI choice follows the same
        // version split as createCameraIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Classifies the jump string: -1 for empty or unrecognised text, 1 when it starts with the
     * app's package prefix, 2 when ValidateUtils accepts it as a URL; the prefix test runs first,
     * so a string matching both gets 1.
     */
    public static int getJumpType(Context context, String jumpInfo) {
        if (StringUtils.isEmpty(jumpInfo)) {
            return -1;
        } else {
            if (jumpInfo.startsWith("com.welrivex.shop")) {
                return 1;
            } else if (ValidateUtils.isUrl(jumpInfo)) {
                return 2;
            } else {
                return -1;
            }
        }
    }

    /**
     * Does nothing for a null context, an empty string or a bean without an intent; any exception,
     * such as no activity matching the intent, is printed and swallowed.
     */
    public static void jump(Context context, String jumpInfo) {
        try {
            if (context != null && !StringUtils.isEmpty(jumpInfo)) {
                JumpBean bean = IntentUtil.parseJumpBean(context, jumpInfo);
                if (bean != null && bean.getIntent() != null) {
                    // When the bean requires login and no user is logged in, the target intent is
                    // passed into the login screen's intent instead of being started directly.
                    if (bean.isCheckIsLogin() && !UserManager.getInstance().isLogin()) {
                        context.startActivity(SelectLoginTypeActivity.createIntent(context, bean.getIntent()));
                    } else {
                        context.startActivity(bean.getIntent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * jumpInfo可能是一个url，可能是一个json字符串
     * 如：com.xxx.xxx.xxActivity?id=1&name=xxx
     * json格式看{@link JumpBean}
     * </pre>
     */
    public static JumpBean parseJumpBean(Context context, String jumpInfo) {
        JumpBean jumpBean = null;
        try {
            // Any exception in this block, whether Gson rejects the text or the bean comes back
            // null so setIntent fails, sends the string to the class-name parser below; for
            // example "pkg.DetailActivity?id=1" is not a JSON object and becomes an intent for
            // that class with the String extra id="1".
            jumpBean = new Gson().fromJson(jumpInfo, JumpBean.class);
            jumpBean.setIntent(IntentUtil.createIntentWithParams(context, jumpBean.getCls(), jumpBean.getParams()));
        } catch (Exception e) {
            LogUtils.info("IntentUtil", "jump info is url");
            Intent intent = parseIntentUrl(context, jumpInfo);
            if (intent != null) {
                jumpBean = new JumpBean();
                jumpBean.setIntent(intent);
            }
        }
        return jumpBean;
    }

    public static Intent createIntentWithParams(Context context, String className,
                                                Map<String, String> params) {
        Intent intent = new Intent();
        // ComponentName(Context, String) takes the package from the context, so className must be
        // a fully qualified class of this app.
        ComponentName component = new ComponentName(context, className);
        intent.setComponent(component);
        if (CollectionUtils.isNotEmpty(params)) {
            for (String key : params.keySet()) {
                // Every extra is put as a String, so receivers must read them with getStringExtra
                // even for numbers.
                intent.putExtra(key, params.get(key));
            }
        }
        return intent;
    }

    public static Intent createComponentIntent(Context context, String className) {
        ComponentName name = new ComponentName(context, className);
        Intent intent = new Intent();
        intent.setComponent(name);
        return intent;
    }

    private static Intent parseIntentUrl(Context context, String url) {
        // Splits on '?': "pkg.Cls" gives one part and a component intent with no extras,
        // "pkg.Cls?a=1" gives two parts and extras, and a second '?' gives three parts and null. A
        // lone "?" splits to an empty array, which the length-0 check catches.
        String[] params = url.split("\\?");
        if (params == null || params.length == 0) {
            return null;
        }
        if (params.length == 1) {
            return IntentUtil.createComponentIntent(context, params[0]);
        } else if (params.length == 2) {
            Map<String, String> map = parseQuery(params[1]);
            return IntentUtil.createIntentWithParams(context, params[0], map);
        }
        return null;
    }

    private static Map<String, String> parseQuery(String querys) {
        String[] keyValueGroup = querys.split("&");
        Map<String, String> paramMap = new HashMap<>();
        for (String keyValue : keyValueGroup) {
            // Only pieces that split into exactly two parts are kept: "a=1" is kept, while "a="
            // splits to one part and "a=b=c" to three, and both are dropped; a repeated key keeps
            // its last value.
            String[] kv = keyValue.split("=");
            if (kv.length == 2) {
                paramMap.put(kv[0], kv[1]);
            }
        }

        return paramMap;
    }


    public static Intent createDialIntent(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; NEW_TASK
        // allows starting it from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns, without sending it, a launcher install-shortcut broadcast whose shortcut intent
     * carries the supplier id under an action limited to this app's package; "duplicate" set to
     * true lets the launcher add the same shortcut more than once.
     */
    public static Intent createAddShortcutIntent(Context context, Bitmap icon, long supplierId, String supplierName) {
        //获得Intent添加类型的Intent
        Intent addShortCutIntent = new Intent("com.welrivex.shop.action.SHORTCUT");
        addShortCutIntent.putExtra("supplierId", supplierId);
        addShortCutIntent.setPackage(context.getPackageName());
        addShortCutIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent addShortCutInstallBroadcastIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortCutInstallBroadcastIntent.putExtra("duplicate", true);
        addShortCutInstallBroadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, supplierName);
        addShortCutInstallBroadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        addShortCutInstallBroadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortCutIntent);
        return addShortCutInstallBroadcastIntent;
    }

    public static void removeShortcut(Context context, long supplyId, String supplyName) {
        // 创建Intent数据
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // Built the same way as the shortcut intent in createAddShortcutIntent, so that the
        // launcher can match it, together with the name, to the installed shortcut.
        Intent shortcutIntent = new Intent("com.welrivex.shop.action.SHORTCUT");
        shortcutIntent.putExtra("supplierId", supplyId);
        shortcutIntent.setPackage(context.getPackageName());
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // 设置名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, supplyName);
        // 设置快捷方式启动页面
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 发送广播
        context.sendBroadcast(intent);
    }

}
