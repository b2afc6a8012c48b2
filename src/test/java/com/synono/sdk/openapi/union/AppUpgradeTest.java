/*
 * Runs the upgrade flow end to end against StubServer. setUp fetches the newest version record
 * from the server's version check; open builds an UpgradeInfo from that record and calls
 * JYSDK.appUpgrade to show the AppUpgradeDialog. The download runs off the test thread, so tests
 * use Waits.until to wait for the confirm button text to move to the next state. The tests check
 * the dialog texts, the APK's MD5 against the server's value, the notification, the install
 * intent, resumption by Range header after a cut download, showing on a later activity, and hiding
 * cancel when the upgrade is forced.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.downloader.manager.DownLoadHttpManager;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.tgqcf.jingygame.com.R;
import com.tgqcf.jingygame.com.Waits;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S8 / G17: the upgrade dialog on the stand-in server's newest version, its download and install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    /**
     * The server records its requests, so a test can read the Range headers the downloader sent.
     */
    private StubServer server;
    private Activity activity;
    private JSONObject version;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Resets the server so each test starts from the same state.
        server.reset();
        // The dialog is held in a static instance; clearing it makes each test build a new dialog.
        AppUpgradeDialog.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the download folder is fixed once per process; each Robolectric test gets fresh folders
        new File(DownLoadHttpManager.downloadPath).mkdirs();
        // The timestamp is in seconds, and sign is the MD5 of pid 1001, the salt string and t
        // joined in that order.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        URL check = new URL("https://sdk.service.example/api/v1/version/check?pid=1001&package=" + activity.getPackageName()
                + "&t=" + t + "&sign=" + MD5Utils.getMD5Str("1001YOUR_SDK_SIGN_SALT" + t));
        try (InputStream in = check.openStream()) {
            // Only the data object of the response envelope is kept; its fields feed every dialog
            // that open builds.
            version = new JSONObject(new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private AppUpgradeDialog open(boolean forced, int network) {
        // The active network type decides whether the download asks before using mobile data, so
        // each call sets it first.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        // Each field of the server's record goes to the builder, and the platform's download icon
        // is used for the notification.
        UpgradeInfo info = UpgradeInfo.Builder.create().setTitle(version.optString("title"))
                .setVersionName(version.optString("version_name")).setFileSize((float) version.optDouble("file_size"))
                .setPublishTime(version.optLong("update_time")).setUpgradeContent(version.optString("content"))
                .setForcedUpgrade(forced).setApkFileMD5(version.optString("apk_md5"))
                .setDownloadURL(version.optString("download_url")).setIconId(android.R.drawable.stat_sys_download)
                .setShowNotification(true).build();
        JYSDK.getInstance().appUpgrade(activity, info);
        // Idles so the dialog shown by appUpgrade is in place before it is read back as the latest
        // dialog.
        shadowOf(activity.getMainLooper()).idle();
        return (AppUpgradeDialog) ShadowDialog.getLatestDialog();
    }

    private void waitForButton(AppUpgradeDialog dialog, int text) {
        // Polls until the confirm button shows the given string resource, which the download
        // updates from its own thread.
        Waits.until(activity.getString(text), () -> activity.getString(text).equals(dialog.confirmButton.getText().toString()));
    }

    private static String md5(byte[] bytes) throws Exception {
        // %032x pads the digest to 32 hex digits, so a hash with a leading zero byte still matches
        // the apk_md5 text.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under the default id, which holds the latest download
        // state.
        return shadowOf(manager).getNotification(UpgradeInfo.DEFAULT_NOTIFY_ID);
    }

    @Test
    public void dialogShowsTheServersVersionDownloadsTheApkAndInstallsIt() throws Exception {
        AppUpgradeDialog dialog = open(false, ConnectivityManager.TYPE_MOBILE);
        assertEquals(version.getString("title"), dialog.titleView.getText().toString());
        assertEquals(version.getString("content"), dialog.featureView.getText().toString());
        String info = dialog.infoView.getText().toString();
        assertTrue(info, info.contains(version.getString("version_name")));
        // The size is printed with two decimals and a K; for example, 1.5 becomes 1.50K.
        assertTrue(info, info.contains(String.format("%.2fK", version.getDouble("file_size"))));
        // update_time is in seconds, so it is multiplied by 1000 for Date before being formatted
        // as a day.
        assertTrue(info, info.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date(version.getLong("update_time") * 1000))));

        // on mobile data the download waits for the player's consent
        dialog.confirmButton.performClick();
        // Confirming the inner dialog starts the download; the wait ends once the button offers
        // install.
        dialog.confirmDialog.confirmBtn.performClick();
        waitForButton(dialog, R.string.jy_sdk_upgrade_install);
        File apk = dialog.downloadTask.getFile();
        // The downloaded bytes must match the server's checksum exactly.
        assertEquals(version.getString("apk_md5"), md5(Files.readAllBytes(apk.toPath())));
        assertEquals(activity.getString(R.string.jy_sdk_upgrade_download_complete), notification().extras.getString(Notification.EXTRA_TITLE));

        // A second press, with the APK present, starts the install activity instead of downloading
        // again.
        dialog.confirmButton.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the package's file provider under jysdk_files, and the intent
        // grants read permission on it.
        assertEquals("content://" + activity.getPackageName() + ".jysdk.fileprovider/jysdk_files/" + apk.getName(), install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        dialog.cancelView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cutDownloadPausesAndTheNotificationResumesItFromWhereItStopped() throws Exception {
        // The server stops the next download partway through, which should leave the dialog in its
        // continue-download state.
        server.cutNextDownload();
        AppUpgradeDialog dialog = open(false, ConnectivityManager.TYPE_WIFI);
        dialog.confirmButton.performClick();
        waitForButton(dialog, R.string.jy_sdk_upgrade_continue_download);
        int progress = dialog.confirmButton.getProgress();
        // Progress strictly between 0 and 100 shows that some bytes arrived before the cut.
        assertTrue(String.valueOf(progress), progress > 0 && progress < 100);
        Notification paused = notification();
        assertEquals(activity.getString(R.string.jy_sdk_upgrade_continue_download_click), paused.extras.getString(Notification.EXTRA_TEXT));

        // Sending the paused notification's intent resumes the download without touching the
        // dialog.
        paused.contentIntent.send();
        waitForButton(dialog, R.string.jy_sdk_upgrade_install);
        assertEquals(version.getString("apk_md5"), md5(Files.readAllBytes(dialog.downloadTask.getFile().toPath())));
        List<String> downloads = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.contains("/download/")) {
                // Keeps each download request from its Range header onward.
                downloads.add(request.substring(request.indexOf("Range: ")));
            }
        }
        // The first request starts at byte 0; the next lines check that the second resumes at a
        // nonzero offset and that no third request was made.
        assertEquals("Range: bytes=0-", downloads.get(0));
        // Strips every non-digit, so "Range: bytes=N-" becomes N.
        int resumedAt = Integer.parseInt(downloads.get(1).replaceAll("\\D", ""));
        assertTrue(downloads.toString(), resumedAt > 0 && downloads.size() == 2);
    }

    @Test
    public void anActivityOpenedAfterTheFirstFinishedShowsTheDialogOnItself() {
        // The first dialog is dismissed and its activity finished before a second activity opens.
        open(false, ConnectivityManager.TYPE_WIFI).dismiss();
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpgradeDialog dialog = open(false, ConnectivityManager.TYPE_WIFI);
        // Because instance is not cleared here, the next dialog is bound to the new activity, not
        // the finished one.
        assertSame(activity, AppUpgradeDialog.getActivity(dialog));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forcedUpgradeHidesCancel() {
        assertEquals(View.VISIBLE, open(false, ConnectivityManager.TYPE_WIFI).cancelLayout.getVisibility());
        // Cleared so that the forced dialog is built fresh instead of reusing the unforced one.
        AppUpgradeDialog.instance = null;
        assertEquals(View.GONE, open(true, ConnectivityManager.TYPE_WIFI).cancelLayout.getVisibility());
    }
}
