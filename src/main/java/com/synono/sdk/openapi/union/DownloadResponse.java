package com.synono.sdk.openapi.union;

/**
 * 下载响应（DownLoadHttpClient使用），即HttpResponse
 */
public class DownloadResponse extends HttpResponse {

    DownloadResponse(HttpResponse response) {
        super(response);
    }
}
