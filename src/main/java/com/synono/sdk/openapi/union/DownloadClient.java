/*
 * Wraps each call from the inherited newCall in a DownloadCall; nothing else changes.
 */
package com.synono.sdk.openapi.union;

/**
 * 下载用的HTTP客户端（DownLoadHttpClient使用）
 */
public class DownloadClient extends HttpClient {

    public DownloadCall newDownloadCall(HttpRequest request) {
        return new DownloadCall(newCall(request));
    }
}
