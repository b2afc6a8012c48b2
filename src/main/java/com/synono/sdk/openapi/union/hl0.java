package com.synono.sdk.openapi.union;

import java.io.IOException;

/**
 * 下载请求的一次调用，a(il0)在线程池中异步执行
 */
public class hl0 {
    private final HttpClient.Call call;

    hl0(HttpClient.Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public void a(final il0 callback) {
        call.enqueue(() -> {
            hm0 response;
            try {
                response = new hm0(call.execute());
            } catch (IOException e) {
                callback.onFailure(hl0.this, e);
                return;
            }
            callback.onResponse(hl0.this, response);
        });
    }
}
