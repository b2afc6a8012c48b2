package com.synono.sdk.openapi.union;

import java.io.IOException;

/**
 * 下载请求回调，在请求线程（非主线程）调用
 */
public interface il0 {

    void onFailure(hl0 call, IOException e);

    void onResponse(hl0 call, hm0 response);
}
