/*
 * Wraps one HttpClient.Call for downloads: enqueue hands the call a task that runs execute and
 * passes either the IOException or the response to the DownloadCallback.
 */
package com.synono.sdk.openapi.union;

import java.io.IOException;

/**
 * 下载请求的一次调用，enqueue(DownloadCallback)在线程池中异步执行
 */
public class DownloadCall {
    private final HttpClient.Call call;

    DownloadCall(HttpClient.Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public void enqueue(final DownloadCallback callback) {
        call.enqueue(() -> {
            HttpResponse response;
            try {
                response = call.execute();
            } catch (IOException e) {
                callback.onFailure(DownloadCall.this, e);
                return;
            }
            callback.onResponse(DownloadCall.this, response);
        });
    }
}
