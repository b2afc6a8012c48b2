/*
 * Builds download tasks for upgrade packages and keeps the unfinished ones in a shared static
 * list. createDownLoadTask joins a file description, an HTTP manager and two listeners into a
 * chain. The manager reports to an InnerDownLoadListener. That listener takes the task out of the
 * list on cancel, completion or error, then passes each event to the task's internal listener. The
 * task's internal listener updates the task's state and reposts the event to the caller's
 * listener. The list is static and public, so every caller and every task shares it.
 */
package com.synono.sdk.openapi.base.open.downloader;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.downloader.config.DownLoadFileInfo;
import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadListener;
import com.synono.sdk.openapi.base.open.downloader.core.task.DownLoadTask;
import com.synono.sdk.openapi.base.open.downloader.manager.DownLoadHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XBeta {
    /**
     * Holds each task from creation until it cancels, completes or fails.
     */
    public static List<DownLoadTask> taskList = new ArrayList<>();

    public static void addDownLoadTask(DownLoadTask task) {
        // The contains check keeps a task in the list at most once, so adding the same task again
        // does nothing.
        if (!taskList.contains(task)) {
            taskList.add(task);
        }
    }

    /**
     * The downloaded file is named after the package MD5 from upgradeInfo, and the same MD5 is
     * stored on the task.
     */
    public static DownLoadTask createDownLoadTask(UpgradeInfo upgradeInfo, OnDownLoadListener listener) {
        InnerDownLoadListener onDownLoadListener = new InnerDownLoadListener();
        // 创建下载文件对象，包含下载地址、文件名
        DownLoadFileInfo fileInfo = DownLoadFileInfo.Builder.create()
                .setFileName(upgradeInfo.getApkFileMD5())
                .setDownloadURL(upgradeInfo.getDownloadURL())
                .build();
        // 下载管理，初始化必要参数
        DownLoadHttpManager downLoadHttpManager = DownLoadHttpManager.Builder.create()
                .setDownLoadFileInfo(fileInfo)
                .setOnDownLoadListener(onDownLoadListener)
                .build();
        // 下载任务，提供下载状态查询，外部接口可调用开始下载
        DownLoadTask downLoadTask = new DownLoadTask(downLoadHttpManager)
                .setFileMD5(upgradeInfo.getApkFileMD5())
                .addDownLoadListener(listener);
        // The inner listener needs both the task and the task's internal listener before the
        // manager sends events. Without the task, removal gets null and the task stays listed.
        // Without the internal listener, events are dropped.
        addDownLoadTask(downLoadTask);
        onDownLoadListener.setDownLoadTask(downLoadTask);
        onDownLoadListener.setOnDownLoadListener(downLoadTask.getInnerOnDownLoadListener());
        return downLoadTask;
    }

    public static boolean isTaskExisted(DownLoadTask task) {
        // Also returns false, rather than throwing, if the list has been set to null.
        if (taskList != null && taskList.contains(task)) {
            return true;
        }
        return false;
    }

    public static void removeDownLoadTask(DownLoadTask task) {
        if (taskList != null && taskList.contains(task)) {
            // contains matches with equals, but this loop removes only the first entry that is the
            // same object, then stops.
            for (Iterator<DownLoadTask> iter = taskList.iterator(); iter.hasNext(); ) {
                DownLoadTask item = iter.next();
                if (item != null && item == task) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Sits between the manager and the task. On terminal events it updates the list, and on every
     * event it forwards to the wrapped listener. A null listener turns forwarding into a no-op.
     */
    public static class InnerDownLoadListener implements OnDownLoadListener {
        public OnDownLoadListener listener;
        public DownLoadTask downLoadTask;

        public InnerDownLoadListener() {
        }

        public void setOnDownLoadListener(OnDownLoadListener listener) {
            this.listener = listener;
        }

        public void setDownLoadTask(DownLoadTask downLoadTask) {
            this.downLoadTask = downLoadTask;
        }

        @Override
        public void onCancel() {
            // The task leaves the list before the event is forwarded, so isTaskExisted already
            // returns false inside the forwarded callback.
            removeDownLoadTask(downLoadTask);
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onComplete(File file) {
            removeDownLoadTask(downLoadTask);
            if (listener != null) {
                listener.onComplete(file);
            }
        }

        @Override
        public void onConnecting() {
            // Start, connecting and progress events leave the list unchanged.
            if (listener != null) {
                listener.onConnecting();
            }
        }

        @Override
        public void onDownloading(long totalLength, int progress) {
            if (listener != null) {
                listener.onDownloading(totalLength, progress);
            }
        }

        @Override
        public void onError(Exception e) {
            removeDownLoadTask(downLoadTask);
            if (listener != null) {
                listener.onError(e);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }
    }
}
