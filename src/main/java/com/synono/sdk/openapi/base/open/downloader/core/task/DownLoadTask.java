/*
 * Tracks one download's status and progress and delivers its events to the caller's listener on
 * the Android main thread. The manager's events reach onDownLoadListener, normally through XBeta's
 * inner listener. onDownLoadListener updates the volatile status and progress on whatever thread
 * calls it. It then posts a Message whose what is the new status code, and mainHandler turns that
 * message back into a callback. getStatus checks the file on disk on every call, so the value it
 * returns can differ from the last status that was set.
 */
package com.synono.sdk.openapi.base.open.downloader.core.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadListener;
import com.synono.sdk.openapi.base.open.downloader.manager.DownLoadHttpManager;

import java.io.File;

public class DownLoadTask {
    /**
     * These codes are the task's status values and also the what values of handler messages.
     */
    public static final int INIT = 1;
    public static final int CONNECTING = 2;
    public static final int START = 3;
    public static final int DOWNLOADING = 4;
    public static final int PAUSED = 5;
    public static final int FAILED = 6;
    public static final int COMPLETE = 7;
    public static final int DELETED = 8;

    public DownLoadHttpManager downLoadHttpManager;
    public String fileMD5;
    /**
     * Volatile because event threads write these fields and other threads read them.
     */
    public volatile int status;
    public volatile int taskProgress;

    public OnDownLoadListener listener;

    public DownLoadTask(DownLoadHttpManager downLoadHttpManager) {
        this.downLoadHttpManager = downLoadHttpManager;
        this.status = INIT;
        this.taskProgress = 0;
        this.fileMD5 = "";
    }

    /**
     * Does nothing without a manager and returns this for chaining.
     */
    public DownLoadTask startDownload() {
        if (downLoadHttpManager != null) {
            downLoadHttpManager.downloadFile();
        }
        return this;
    }

    public DownLoadTask addDownLoadListener(OnDownLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public OnDownLoadListener getInnerOnDownLoadListener() {
        return onDownLoadListener;
    }

    public File getFile() {
        File file = null;
        if (downLoadHttpManager != null) {
            file = downLoadHttpManager.getFile();
        }
        return file;
    }

    public DownLoadTask setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
        return this;
    }

    public void setStatus(int taskStatus) {
        this.status = taskStatus;
    }

    public int getStatus() {
        // 实时对内部文件进行判断，考虑文件改名、删除等情况，刷新状态
        if ((getFile() == null || !getFile().exists()) && (status != CONNECTING && status != START)) {
            this.status = DELETED;
            this.taskProgress = 0;
        }
        return this.status;
    }

    public int getTaskProgress() {
        return this.taskProgress;
    }

    /**
     * Bound to the main looper, so the caller's listener runs on the main thread whichever thread
     * posted the message.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            long totalLength = msg.getData().getLong("total");
            int progress = msg.getData().getInt("progress");
            // obj is set only for FAILED messages, so e is null in every other case.
            Exception e = (Exception) msg.obj;
            // With no caller listener, the event is dropped, but the status set before posting
            // stays.
            if (listener == null) {
                return;
            }
            switch (status) {
                case START:
                    listener.onStart();
                    break;
                case CONNECTING:
                    listener.onConnecting();
                    break;
                case DOWNLOADING:
                    listener.onDownloading(totalLength, progress);
                    break;
                case PAUSED:
                    listener.onCancel();
                    break;
                case COMPLETE:
                    // Gets the file again from the manager instead of using the file passed to
                    // onComplete.
                    listener.onComplete(getFile());
                    break;
                case FAILED:
                    listener.onError(e);
                    break;
            }
        }
    };

    public OnDownLoadListener onDownLoadListener = new OnDownLoadListener() {
        @Override
        public void onStart() {
            setStatus(START);
            Message msg = mainHandler.obtainMessage();
            msg.what = START;
            mainHandler.sendMessage(msg);
        }

        @Override
        public void onConnecting() {
            setStatus(CONNECTING);
            Message msg = mainHandler.obtainMessage();
            msg.what = CONNECTING;
            mainHandler.sendMessage(msg);
        }

        @Override
        public void onDownloading(long totalLength, int progress) {
            // Progress is stored before the status, so a reader that sees DOWNLOADING also sees
            // this progress value.
            taskProgress = progress;
            setStatus(DOWNLOADING);
            Message msg = mainHandler.obtainMessage();
            msg.what = DOWNLOADING;
            Bundle bundle = new Bundle();
            bundle.putLong("total", totalLength);
            bundle.putInt("progress", progress);
            msg.setData(bundle);
            mainHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(File file) {
            setStatus(COMPLETE);
            Message msg = mainHandler.obtainMessage();
            msg.what = COMPLETE;
            mainHandler.sendMessage(msg);
        }

        @Override
        public void onError(final Exception e) {
            // An error after some progress while downloading is reported as a cancel and the
            // exception is dropped. For example, progress 40 in DOWNLOADING leads to PAUSED and
            // onCancel. Progress 0, or any other status, leads to FAILED and onError with the
            // exception.
            if(taskProgress != 0 && status == DOWNLOADING) {
                setStatus(PAUSED);
                Message msg = mainHandler.obtainMessage();
                msg.what = PAUSED;
                mainHandler.sendMessage(msg);
            } else {
                setStatus(FAILED);
                Message msg = mainHandler.obtainMessage();
                msg.what = FAILED;
                msg.obj = e;
                mainHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel() {
            // The caller's listener receives cancel through the PAUSED code.
            setStatus(PAUSED);
            Message msg = mainHandler.obtainMessage();
            msg.what = PAUSED;
            mainHandler.sendMessage(msg);
        }
    };
}
