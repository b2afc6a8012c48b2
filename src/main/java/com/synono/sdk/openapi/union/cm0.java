package com.synono.sdk.openapi.union;

/**
 * 下载用的HTTP客户端（DownLoadHttpClient使用）
 */
public class cm0 extends HttpClient {

    public hl0 a(fm0 request) {
        return new hl0(newCall(request));
    }
}
