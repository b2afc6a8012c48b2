package com.synono.sdk.openapi.base.open.downloader.core.listener;

import java.io.File;

/**
 * Through DownLoadTask these callbacks arrive on the main thread. An error after progress has
 * started is reported as onCancel, not onError.
 */
public interface OnDownLoadListener {

    /**
     * 下载任务等待开始
     */
    void onStart();

    /**
     * 下载任务连接服务器
     */
    void onConnecting();

    /**
     * 下载任务进行中，总长、当前进度，返回结果一直在变化
     *
     * @param totalLength 下载文件总长度，服务端未给出长度时为-1
     * @param percent     下载进度，总长度未知时为0
     */
    void onDownloading(long totalLength, int percent);

    /**
     * 下载任务完成
     *
     * @param file 下载的文件对象
     */
    void onComplete(File file);

    /**
     * 下载任务异常
     *
     * @param e 异常原因
     */
    void onError(Exception e);

    /**
     * 下载任务取消
     */
    void onCancel();
}
