/*
 * Copies each request through its builder with the Connection header set to close, then passes the
 * copy to chain.proceed and returns that response unchanged.
 */
package com.synono.sdk.openapi.base.open.http.interceptor;

import com.synono.sdk.openapi.union.HttpInterceptor;
import com.synono.sdk.openapi.union.HttpRequest;
import com.synono.sdk.openapi.union.HttpResponse;

import java.io.IOException;

/**
 * 连接拦截器，请求头设置Connection: close，不保持keep-alive连接
 */
public class ConnectionInterceptor implements HttpInterceptor {
    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        HttpRequest request = chain.request().newBuilder()
                .header("Connection", "close")
                .build();
        return chain.proceed(request);
    }
}
