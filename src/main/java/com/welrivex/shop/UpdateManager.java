/*
 * Asks the server whether a newer app build exists. If one does, UpdateAppActivity is opened with
 * the version details. If none does, or the check fails, a second request looks for a newer patch,
 * which is downloaded and installed through TinkerManager when found. A successful "already
 * newest" result also deletes old downloaded files and can show a toast. Results arrive on the
 * main thread, and the optional callback reports success or failure of the first check only.
 */
package com.welrivex.shop;

import android.content.Context;
import android.content.Intent;

import com.dorsarex.baseui.utils.LogUtils;
import com.tencent.tinker.util.TinkerManager;
import com.welrivex.shop.bean.VersionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.CheckVersion;
import com.welrivex.shop.ui.UpdateAppActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateManager {

    final String TAG = UpdateManager.class.getSimpleName();

    /**
     * onSuccess runs for any success code, whether or not an update was found. onFailure runs for
     * an error code or a network error.
     */
    public interface UpdateCallback {
        void onSuccess(BaseBean<VersionBean> baseBean);

        void onFailure();
    }

    public UpdateManager() {
    }

    /**
     * When isChecking is true, a toast is shown if no newer build exists. callback may be null.
     */
    public UpdateManager checkVersion(final Context mContext,
                                      final boolean isChecking, final UpdateCallback callback) {
        int versionCode = DeviceUtils.getVersionCode(mContext);
        String channel = mContext.getPackageName();
        // This request passes the installed version code and a final argument of 1.
        // checkPatchVersion passes AppVersion.appVersionCode and 0.
        ApiClient.getInstance().getAccountApi().
                checkVersion(new CheckVersion(versionCode, channel, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VersionBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean<VersionBean> baseBean) {
                        handleVersionResult(baseBean);
                    }

                    public void handleVersionResult(@NonNull BaseBean<VersionBean> baseBean) {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // For example, server build 120 against installed 118 launches the
                            // update screen. Equal or lower values, or no content, take the else
                            // branch.
                            if (baseBean.getContent() != null &&
                                    baseBean.getContent().getAppBuild() > DeviceUtils.getVersionCode(mContext)) {
                                Intent intent = new Intent(mContext,
                                        UpdateAppActivity.class);
                                intent.putExtra("versionBean", baseBean.getContent());
                                // The extras class loader is set so the VersionBean extra can be
                                // restored from the intent.
                                intent.setExtrasClassLoader(VersionBean.class.getClassLoader());
                                intent.setAction("android.intent.action.VIEW");
                                // NEW_TASK is needed because mContext may not be an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                checkPatchVersion(mContext);
                                LogUtils.info("UpdateAppActivity", "已经是最新版本了");
                                if (isChecking) {
                                    ToastUtils.showToast(mContext, mContext.getString(R.string.hint_already_newest_version));
                                }
                                deleteOldApks();
                            }
                            // The callback runs after either branch, including when an update
                            // screen was started.
                            if (callback != null) {
                                callback.onSuccess(baseBean);
                            }
                        } else {
                            // A failed app check still looks for a patch.
                            checkPatchVersion(mContext);
                            LogUtils.info("UpdateAppActivity", "检查新版本失败");
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        checkPatchVersion(mContext);
                        LogUtils.info("UpdateAppActivity", "检查新版本失败");
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returns before the network result arrives, so the returned object says nothing about the
        // outcome.
        return this;
    }

    private void deleteOldApks() {
        // Deletes, on an IO thread, every entry in the downloads directory whose name contains
        // "welrivex". Any exception is caught, so true is emitted and logged in every case, even
        // when nothing was deleted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    String filePath = StorageUtils.StoragePaths.getDownloadsDirPath();
                    File file = new File(filePath);
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            if (f.getName().contains("welrivex")) {
                                f.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        logDeleteResult(value);
                    }

                    public void logDeleteResult(Boolean value) {
                        LogUtils.info("UpdateAppManager", "delete old apk result：" + value);
                    }
                });
    }

    /**
     * 检查补丁是否有新版本
     */
    public UpdateManager checkPatchVersion(final Context context) {
        // The patch check compares against AppVersion.appVersionCode, not the installed version
        // code. For example, appBuild 7 against 6 downloads from appUrl to the patch path.
        // Failures are only logged, and no callback runs.
        int versionCode = AppVersion.appVersionCode;
        String channel = context.getPackageName();
        ApiClient.getInstance().getAccountApi().
                checkVersion(new CheckVersion(versionCode, channel, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VersionBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull BaseBean<VersionBean> baseBean) {
                        handlePatchResult(baseBean);
                    }

                    public void handlePatchResult(@NonNull BaseBean<VersionBean> baseBean) {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (baseBean.getContent() != null &&
                                    baseBean.getContent().getAppBuild() > AppVersion.appVersionCode) {
                                TinkerManager.getInstance().downloadAndInstallPatch(context, baseBean.getContent().getAppUrl(), StorageUtils.StoragePaths.getPatchApkPath(context));
                            } else {
                                LogUtils.info("UpdateAppActivity", "补丁已是最新版");
                            }
                        } else {
                            LogUtils.info("UpdateAppActivity", "检查补丁新版本失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.info("UpdateAppActivity", "检查补丁新版本失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return this;
    }
}
