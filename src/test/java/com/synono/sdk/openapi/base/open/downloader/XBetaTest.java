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

/** C5: a download whose request fails reaches the caller as an error on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class XBetaTest {

    @Test
    public void failedRequestIsAnErrorAndDropsTheTask() {
        new File(DownLoadHttpManager.downloadPath).mkdirs();
        List<String> events = new ArrayList<>();
        UpgradeInfo info = UpgradeInfo.Builder.create().setApkFileMD5("0123456789abcdef")
                .setDownloadURL("https://sdk.service.example:1/download/none.apk").build();
        DownLoadTask task = XBeta.createDownLoadTask(info, new OnDownLoadListener() {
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
                assertTrue(Looper.getMainLooper().isCurrentThread());
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        assertTrue(XBeta.isTaskExisted(task));
        task.startDownload();
        Waits.until("the error", () -> events.contains("error"));
        assertEquals(List.of("connecting", "error"), events);
        assertFalse(XBeta.isTaskExisted(task));
    }
}
