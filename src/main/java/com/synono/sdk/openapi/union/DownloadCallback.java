/*
 * Receives either the IOException that stopped the download or the response it returned, together
 * with the DownloadCall that made it.
 */
package com.synono.sdk.openapi.union;

import java.io.IOException;

/**
 * 下载请求回调，在请求线程（非主线程）调用
 */
public interface DownloadCallback {

    void onFailure(DownloadCall call, IOException e);

    void onResponse(DownloadCall call, HttpResponse response);
}
