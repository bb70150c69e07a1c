/*
 * Shows an update prompt built from a VersionBean passed in the launching intent, then downloads
 * the new APK through the system DownloadManager and offers to install it. Storage permissions are
 * checked first, so the prompt appears either at once or after the permission result. While a
 * download runs, a ContentObserver on the downloads provider starts a scheduled task that queries
 * bytes and status every two seconds and posts them to progressHandler, which draws them on a
 * MaterialDialog progress bar. An RxBus event can also end the download as finished or failed.
 * When the version is forced (getIsForce() == 1), leaving the flow also exits the whole app.
 */
package com.welrivex.shop.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrivex.shop.R;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.bean.DownLoadBean;
import com.welrivex.shop.bean.VersionBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.PageSize;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 检查版本更新
 *
 */

public class UpdateAppActivity extends AppCompatActivity {

	/**
	 * Update details read from the "versionBean" intent extra; when null, showUpdateDialog
	 * finishes the activity.
	 */
	private VersionBean versionBean;

	/**
	 * Reacts to changes under the downloads provider by starting periodic progress polling; its
	 * callbacks are delivered through progressHandler.
	 */
	private class DownloadObserver extends ContentObserver {
		private Runnable progressTask = new Runnable() {
			@Override
			public void run() {
				pollDownloadProgress();
			}
		};

		/**
		 * Each construction replaces progressExecutor with a fresh single-thread scheduler, so a
		 * retry does not reuse the one shut down by an earlier releaseResources.
		 */
		public DownloadObserver() {
			super(UpdateAppActivity.this.progressHandler);
			UpdateAppActivity.this.progressExecutor = Executors.newSingleThreadScheduledExecutor();
		}

		@Override
		public void onChange(boolean selfChange) {
			// Runs progressTask immediately and then every 2 seconds on the executor thread, until
			// stopProgressPolling shuts that executor down.
			UpdateAppActivity.this.progressExecutor.scheduleAtFixedRate(progressTask, 0, 2, TimeUnit.SECONDS);
		}
	}

	private DownloadObserver downloadObserver;
	private DownloadManager downloadManager;
	private Disposable downloadSubscription;

	/**
	 * Id returned by DownloadManager.enqueue; used for progress queries, removal and the install
	 * lookup.
	 */
	private long downloadId;
	private MaterialDialog progressDialog;
	private ScheduledExecutorService progressExecutor;

	/**
	 * Receives what=1 messages from pollDownloadProgress, where arg1 is bytes so far, arg2 is
	 * total bytes and obj is the DownloadManager status. A failed status takes priority; otherwise
	 * progress is drawn only when both sizes are known, since queryDownloadStatus leaves them at
	 * -1 when no row is found. Example: arg1=1048576 and arg2=2097152 give 0.5, shown as 50.
	 */
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				if (msg.obj != null && (int) msg.obj == DownloadManager.STATUS_FAILED) {
					showDownloadFailed();
				} else if (msg.arg1 >= 0 && msg.arg2 > 0) {
					float progress = (float) msg.arg1 / msg.arg2;
					updateProgress((int) (progress * 100));
				}
			}
		}
	};

	/**
	 * Turns the progress dialog into a retry prompt where only the neutral re-download button
	 * stays, and releases polling, the observer and the RxBus subscription; retryDownload sets
	 * these up again.
	 */
	private void showDownloadFailed() {
		if (progressDialog != null) {
			progressDialog.setContent(R.string.error_download_failed);
			progressDialog.setActionButton(DialogAction.NEUTRAL, R.string.str_re_download);
			progressDialog.setActionButton(DialogAction.NEGATIVE, null);
			progressDialog.setActionButton(DialogAction.POSITIVE, null);
		}
		releaseResources();
	}

	/**
	 * Progress is a percentage in 0..100; reaching 100 marks the download complete, so the
	 * positive button, relabelled as install, will open the APK.
	 */
	private void updateProgress(int progress) {
		if (progressDialog != null) {
			progressDialog.setProgress(progress);
			if (progress >= 100) {
				downloadComplete = true;
				progressDialog.setContent(R.string.str_download_complete);
				progressDialog.setActionButton(DialogAction.NEGATIVE, null);
				progressDialog.setActionButton(DialogAction.POSITIVE, R.string.str_click_to_install);
			}
		}
	}

	private boolean downloadComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		readVersionFromIntent();
		// When permission is missing, the request is issued inside hasStoragePermission and the
		// dialog is shown from onRequestPermissionsResult instead.
		if (hasStoragePermission()) {
			showUpdateDialog();
		}
	}

	public void readVersionFromIntent() {
		if (getIntent() != null) {
			versionBean = getIntent().getParcelableExtra("versionBean");
		} else {
			finish();
		}
	}

	/**
	 * Shows a non-cancelable confirmation with the version summary, turning each literal
	 * backslash-n sequence into a line break. Confirming starts the download and shows progress;
	 * declining finishes, and exits the app for a forced update.
	 */
	public void showUpdateDialog() {
		if (versionBean != null) {
			ConfirmDialog versionDialog = new ConfirmDialog().setTitle(getString(R.string.hint_check_new_version))
					.setContent(versionBean.getAppSummary().replace("\\n", "\n"))
					.setGravity(Gravity.LEFT).setSureListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retryDownload();
							showProgressDialog();
						}
					});
			versionDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishAndExitIfForced();
				}
			});
			versionDialog.setCancelable(false);
			versionDialog.show(getSupportFragmentManager(), "VersionDialog");
		} else {
			finish();
		}
	}

	/**
	 * finish() comes before the forced-update check, so the activity closes even when exitApp is
	 * not called.
	 */
	private void finishAndExitIfForced() {
		finish();

		if (versionBean != null && versionBean.getIsForce() == 1) {
			XHApplication.getInstance().exitApp();
		}
	}

	/**
	 * The dialog is built once and reused across retries. autoDismiss(false) keeps it open when a
	 * button is pressed, so each callback decides whether to dismiss. It is determinate with a
	 * maximum of 100, matching the percentages from updateProgress. versionBean is non-null here
	 * because this is reached only from the confirm listener, which exists only when versionBean
	 * was set.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MaterialDialog.Builder(this)
					.content(getResources().getString(R.string.str_downloading))
					.autoDismiss(false)
					.progress(false, 100, true)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Installs only after completion; before that the positive button
							// still dismisses and finishes.
							if (downloadComplete) {
								openDownloadedApk(downloadId);
							}
							dialog.dismiss();
							finishAndExitIfForced();
						}
					})
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
							// For a forced update the negative button removes the download;
							// otherwise the download keeps running in DownloadManager after the
							// activity finishes.
							if (versionBean != null && versionBean.getIsForce() == 1) {
								cancelDownload();
							}
							dialog.dismiss();
							finishAndExitIfForced();
						}
					})
					.onNeutral(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							retryDownload();
						}
					})
					.cancelable(false)
					.build();

			// Forced updates label the negative button as cancel, others as background download;
			// retryDownload repeats this choice.
			if (versionBean.getIsForce() != 1) {
				progressDialog.setActionButton(DialogAction.NEGATIVE, R.string.str_background_downloading);
			} else {
				progressDialog.setActionButton(DialogAction.NEGATIVE, R.string.str_cancel);
			}

		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Removes any earlier download by its id before enqueueing a new one, so a retry does not
	 * leave the failed entry behind. The file name embeds the app build, for example build 42
	 * gives "welrivex-42.apk". The dialog is then reset from the failure state back to
	 * downloading.
	 */
	private void retryDownload() {
		if (downloadManager != null) {
			downloadManager.remove(downloadId);
		}
		enqueueDownload(versionBean.getAppUrl(), "welrivex-" + versionBean.getAppBuild() + ".apk");
		if (progressDialog != null) {
			progressDialog.setContent(R.string.str_downloading);
			progressDialog.setActionButton(DialogAction.NEUTRAL, null);
			if (versionBean.getIsForce() != 1) {
				progressDialog.setActionButton(DialogAction.NEGATIVE, R.string.str_background_downloading);
			} else {
				progressDialog.setActionButton(DialogAction.NEGATIVE, R.string.str_cancel);
			}
		}
	}

	/**
	 * 添加下载任务
	 *
	 * @param url      文件下载地址
	 * @param fileName 文件名
	 */
	public void enqueueDownload(String url, String fileName) {
		// The observer must exist before registerDownloadObserver, which skips registration when
		// it is null.
		downloadObserver = new DownloadObserver();

		registerDownloadObserver();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		Uri srcUri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(srcUri);

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));

		// Allows mobile and Wi-Fi networks, keeps a notification visible during and after
		// completion, and saves the file under the public directory named by StorageUtils.
		request
				.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setVisibleInDownloadsUi(true)
				.setDestinationInExternalPublicDir(StorageUtils.StoragePaths.getDownloadsDirName(), fileName);
		downloadId = downloadManager.enqueue(request);

		// Persists the id under "extra_download_id" so it outlives this activity.
		PrefsUtils.putLong(getApplication(), "extra_download_id", downloadId);

		// Any PageSize event on the bus ends the download here, delivered on the main thread: a
		// size equal to STATUS_FAILED shows the failure prompt, and every other value sets
		// progress to 100 and releases resources.
		downloadSubscription = RxBus.getInstance()
				.observe(PageSize.class).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PageSize>() {
					@Override
					public void accept(@NonNull PageSize event) {
						if (event.getSize() == DownloadManager.STATUS_FAILED) {
							showDownloadFailed();
						} else {
							updateProgress(100);
							onDownloadDone();
						}
					}
				});
	}

	private void cancelDownload() {
		if (downloadManager != null) {
			downloadManager.remove(downloadId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the activity can be left only through the dialog buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only if both write and read storage are granted; otherwise it also issues the
	 * permission request as a side effect.
	 */
	public boolean hasStoragePermission() {
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		requestStoragePermission();
		return false;
	}

	public void requestStoragePermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
				6);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both results must be granted, and fewer than two results counts as denial. Any other
		// request code just finishes.
		if (requestCode == 6) {
			if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				showUpdateDialog();
			} else {
				ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
				finish();
			}
		} else {
			finish();
		}
	}

	private void onDownloadDone() {
		releaseResources();
	}

	/**
	 * Runs on the executor thread and hands the query result to progressHandler as arg1, arg2 and
	 * obj rather than touching the dialog here.
	 */
	private void pollDownloadProgress() {
		int[] bytesAndStatus = queryDownloadStatus(downloadId);
		progressHandler.sendMessage(progressHandler.obtainMessage(1, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	private void registerDownloadObserver() {
		if (downloadObserver != null) {
			getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
		}
	}

	/**
	 * Returns {bytes so far, total bytes, status}; the defaults -1, -1 and 0 remain when no row
	 * matches, which progressHandler treats as nothing to draw.
	 */
	private int[] queryDownloadStatus(long downloadId) {
		int[] bytesAndStatus = new int[]{-1, -1, 0};
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	private void unregisterDownloadObserver() {
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
	}

	/**
	 * Shutdown stops further scheduled polls; clearing the handler drops progress messages already
	 * queued so they cannot redraw the dialog afterwards.
	 */
	private void stopProgressPolling() {
		if (progressExecutor != null && !progressExecutor.isShutdown()) {
			progressExecutor.shutdown();
		}

		if (progressHandler != null) {
			progressHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 下载完成后打开
	 */
	private void openDownloadedApk(long downloadId) {
		// Installs only when DownloadManager reports a file URI for the id; the path handed to
		// IntentUtil.installApk comes from queryDownloadBean. Exceptions are printed and
		// swallowed, so the positive-button caller still dismisses and finishes.
		try {
			if (downloadManager != null) {
				Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
				if (downloadFileUri != null) {
					final DownLoadBean downLoadBean = queryDownloadBean(downloadManager, downloadId);
					IntentUtil.installApk(this, new File(downLoadBean.getFilePath()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 查询DownloadBean，
	 */
	public static DownLoadBean queryDownloadBean(DownloadManager downloadManager, long id) {
		// Returns null without a manager; with one it returns a bean whose fields stay unset when
		// no row matches.
		if (downloadManager == null) {
			return null;
		}
		final DownLoadBean downLoadBean = new DownLoadBean();
		final DownloadManager.Query conditionQuery = new DownloadManager.Query();
		conditionQuery.setFilterById(id);
		Cursor cursor = downloadManager.query(conditionQuery);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// Above API 23 the path is parsed from COLUMN_LOCAL_URI; on 23 and below it is
				// read from COLUMN_LOCAL_FILENAME when that column exists.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (uri != null) {
						downLoadBean.setFilePath(Uri.parse(uri).getPath());
					}
				} else {
					int fileUrlIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
					if (fileUrlIndex > -1) {
						downLoadBean.setFilePath(cursor.getString(fileUrlIndex));
					}
				}
				int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				if (statusIndex > -1) {
					downLoadBean.setStatus(cursor.getInt(statusIndex));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return downLoadBean;
	}


	/**
	 * Called on failure, on completion and from onDestroy, so it can run more than once; the
	 * executor is shut down only when not already shut down.
	 */
	private void releaseResources() {
		stopProgressPolling();
		unregisterDownloadObserver();
		if (downloadSubscription != null) {
			downloadSubscription.dispose();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

}
