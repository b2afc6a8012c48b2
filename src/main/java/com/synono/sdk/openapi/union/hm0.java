package com.synono.sdk.openapi.union;

/**
 * 下载响应（DownLoadHttpClient使用），即HttpResponse
 */
public class hm0 extends HttpResponse {

    hm0(HttpResponse response) {
        super(response);
    }
}
