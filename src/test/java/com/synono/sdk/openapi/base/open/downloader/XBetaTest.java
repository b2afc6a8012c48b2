/*
 * Checks that a download that cannot complete reaches its OnDownLoadListener as an error on the
 * main thread. task builds a registered task for a URL, with a listener that adds each event to
 * one list. Each test starts the task, polls for the final event and compares the whole sequence,
 * so any extra or reordered callback fails it.
 */
package com.synono.sdk.openapi.base.open.downloader;

import android.os.Looper;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadListener;
import com.synono.sdk.openapi.base.open.downloader.core.task.DownLoadTask;
import com.synono.sdk.openapi.base.open.downloader.manager.DownLoadHttpManager;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C5: a download whose request fails or is refused reaches the caller as an error on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class XBetaTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** A task for that URL whose listener records its events. */
    private DownLoadTask task(String url) {
        // The download directory is created first, so a missing folder is not what makes the
        // download fail.
        new File(DownLoadHttpManager.downloadPath).mkdirs();
        UpgradeInfo info = UpgradeInfo.Builder.create().setApkFileMD5("0123456789abcdef").setDownloadURL(url).build();
        return XBeta.createDownLoadTask(info, new OnDownLoadListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onConnecting() {
                events.add("connecting");
            }

            @Override
            public void onDownloading(long totalLength, int percent) {
                events.add("downloading");
            }

            @Override
            public void onComplete(File file) {
                events.add("complete");
            }

            @Override
            public void onError(Exception e) {
                // Fails the test if the error arrives on a background thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
    }

    @Test
    public void failedRequestIsAnErrorAndDropsTheTask() {
        DownLoadTask task = task("https://sdk.service.example:1/download/none.apk");
        assertTrue(XBeta.isTaskExisted(task));
        task.startDownload();
        Waits.until("the error", () -> events.contains("error"));
        // A request that cannot connect never reports start: there is only connecting, then error.
        // After that, XBeta no longer holds the task.
        assertEquals(List.of("connecting", "error"), events);
        assertFalse(XBeta.isTaskExisted(task));
    }

    /** An error status is a failed download, not an error page saved as the file. */
    @Test
    public void errorStatusIsAnErrorNotAFile() {
        DownLoadTask task = task("https://sdk.service.example/download/1001/none.apk");
        task.startDownload();
        Waits.until("the end of the download", () -> events.contains("error") || events.contains("complete"));
        // Here the server answers, so start is reported. But an error status must still end in
        // error, with no downloading or complete events.
        assertEquals(List.of("connecting", "start", "error"), events);
    }
}
