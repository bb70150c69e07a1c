/*
 * Exercises the update flow. The server publishes a version, and the main screen opens the update
 * screen with a release notes dialog. Confirming enqueues a download with the system
 * DownloadManager, whose shadow the tests drive by setting the request status and then sending the
 * completion broadcast or a content change. An install intent through the FileProvider follows.
 * The settings test checks the patch path: the app is found up to date, the old download is
 * removed, the patch file is fetched and Tinker schedules its service. tearDown withdraws both
 * published versions so that later tests see no update.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.UpdateAppActivity;
import com.welrivex.shop.ui.mine.SettingActivity;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checking for a new version, downloading and installing it, the hot patch. */
public class UpdateJobsTest extends AppTestBase {

    /** A device's public Download folder lies in its external storage (FileProvider's external-path). */
    @Before
    public void setUp() throws Exception {
        grantPermissions();
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Makes the Download folder's parent the storage root, so the download destination maps to
        // the provider's download path that the install test expects.
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
    }

    @After
    public void tearDown() throws Exception {
        // Withdraws the exact pairs that the tests publish; withdrawing one that was not published
        // is part of every run.
        server.withdrawVersion(1, 2);
        server.withdrawVersion(0, 10041002);
    }

    /** The update screen the main screen opens, with its release notes dialog. */
    static UpdateAppActivity updateScreen() throws Exception {
        start(MainActivity.class, new Intent());
        // peekNextStartedActivity does not consume the intent, so followStarted can still take it
        // afterwards.
        waitUntil("the update screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && UpdateAppActivity.class.getName().equals(next.getComponent().getClassName());
        });
        UpdateAppActivity update = (UpdateAppActivity) followStarted();
        idle(300);
        return update;
    }

    @Test
    public void aNewVersionShowsItsNotesDownloadsAndInstalls() throws Exception {
        // The notes hold an escaped "\n", which the dialog shows as a real line break. The last
        // argument is 0 here and 1 in the forced-update test.
        server.publishVersion(1, 2, server.putFile("welrivex-2.apk", "APK 2".getBytes()), "1.1 版本：\\n新增直播", 0);
        UpdateAppActivity update = updateScreen();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertEquals(update.getString(R.string.hint_check_new_version), ((TextView) notes.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.1 版本：\n新增直播", ((TextView) notes.findViewById(R.id.tv_content)).getText().toString());
        notes.findViewById(R.id.btn_sure).performClick();
        idle(300);

        // The system's download service: the request, then the file and the broadcast when it is done.
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager system = shadowOf(downloads);
        // The update screen stores the download id in prefs, and the id is the key to the shadow's
        // request.
        long id = PrefsUtils.getLong(update, "extra_download_id");
        ShadowDownloadManager.ShadowRequest request = shadowOf(system.getRequest(id));
        // Calling putFile again with the same name and bytes must give the same URL that was
        // published.
        assertEquals(server.putFile("welrivex-2.apk", "APK 2".getBytes()), request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/welrivex-2.apk"));
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A normal update offers downloading in the background; a forced one offers only cancel.
        assertEquals(update.getString(R.string.str_background_downloading), progress.getActionButton(DialogAction.NEGATIVE).getText().toString());
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        // The shadow download manager writes no file, so the test writes the APK at the
        // destination before it reports success.
        Files.write(apk.toPath(), "APK 2".getBytes());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        update.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(update.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(300);

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file under the Download folder is served through the app's FileProvider at its
        // download path.
        assertEquals(Uri.parse("content://com.welrivex.shop.fileprovider/download/welrivex-2.apk"), install.getData());
        assertEquals(update.getString(R.string.str_download_complete), progress.getContentView().getText().toString());
        progress.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts the same install again and finishes the update screen.
        assertEquals(install.getData(), nextStarted().getData());
        assertTrue(update.isFinishing());
    }

    @Test
    public void aForcedUpdateLeavesTheAppWhenRefusedAndAFailedDownloadOffersAnotherTry() throws Exception {
        server.publishVersion(1, 2, server.putFile("welrivex-2.apk", "APK 2".getBytes()), "必须更新", 1);
        UpdateAppActivity update = updateScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle(300);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(update.getString(R.string.str_cancel), progress.getActionButton(DialogAction.NEGATIVE).getText().toString());

        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(PrefsUtils.getLong(update, "extra_download_id")));
        request.setStatus(DownloadManager.STATUS_FAILED);
        // A failure is signalled through a change on the downloads content URI, which the screen
        // observes, rather than through a broadcast.
        update.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        waitUntil("the failure", () -> update.getString(R.string.error_download_failed).equals(progress.getContentView().getText().toString()));
        assertEquals(update.getString(R.string.str_re_download), progress.getActionButton(DialogAction.NEUTRAL).getText().toString());

        progress.getActionButton(DialogAction.NEUTRAL).performClick();
        // Re-downloading puts the dialog back to its downloading text.
        assertEquals(update.getString(R.string.str_downloading), progress.getContentView().getText().toString());
        progress.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(update.isFinishing());
        // Cancelling a forced update finishes every activity in the application's list.
        for (Activity activity : XHApplication.getInstance().getList()) {
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void settingsFindsTheAppUpToDateRemovesOldDownloadsAndInstallsANewPatch() throws Exception {
        File old = new File(StorageUtils.StoragePaths.getDownloadsDirPath(), "welrivex-1.apk");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "APK 1".getBytes());
        // Publishing with 0 serves a patch file, whose five bytes ("PATCH") are checked after the
        // download.
        server.publishVersion(0, 10041002, server.putFile("patch-10041002.apk", "PATCH".getBytes()), "", 0);

        SettingActivity settings = start(SettingActivity.class, new Intent());
        view(settings, "layout_version_update").performClick();
        // Checks for a null toast first, so toast() is only read once one has been shown.
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null
                && settings.getString(R.string.hint_already_newest_version).equals(toast()));
        waitUntil("the old download removed", () -> !old.exists());
        File patch = new File(StorageUtils.StoragePaths.getPatchApkPath(settings));
        waitUntil("the patch", () -> patch.exists() && patch.length() == 5);
        // Tinker takes the patch: its patch service is scheduled to merge it.
        JobScheduler jobs = (JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        waitUntil("the patch service", () -> !jobs.getAllPendingJobs().isEmpty());
        // The first pending job's service is Tinker's patch service or a class nested in it.
        assertTrue(jobs.getAllPendingJobs().get(0).getService().getClassName().startsWith(TinkerPatchService.class.getName()));
    }
}
