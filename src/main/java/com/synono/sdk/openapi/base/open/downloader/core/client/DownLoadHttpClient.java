/*
 * Sends one asynchronous HTTP request that asks for a file from a given byte offset onward. The
 * outcome is logged and passed to an optional listener.
 */
package com.synono.sdk.openapi.base.open.downloader.core.client;

import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadRequestListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.DownloadCall;
import com.synono.sdk.openapi.union.DownloadCallback;
import com.synono.sdk.openapi.union.DownloadClient;
import com.synono.sdk.openapi.union.HttpRequest;
import com.synono.sdk.openapi.union.HttpResponse;

import java.io.IOException;
import java.util.Locale;

public class DownLoadHttpClient {

    public static void request(String downloadURL, int startIndex, final OnDownLoadRequestListener listener) {
        HttpRequest request = new HttpRequest.Builder()
                .url(downloadURL)
                .header("RANGE", String.format(Locale.ENGLISH, "bytes=%d-", startIndex))
                .build();
        // A new client is created for every request.
        DownloadClient client = new DownloadClient();
        client.newDownloadCall(request).enqueue(new DownloadCallback() {
            @Override
            public void onFailure(DownloadCall call, IOException e) {
                LogUtils.e("下载请求失败：" + e.getMessage());
                // With a null listener the failure is only logged.
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(DownloadCall call, HttpResponse response) {
                LogUtils.d("下载请求成功");
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }
}
