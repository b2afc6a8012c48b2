/*
 * Repeats a request while the server answers 408, up to maxRetryTime extra attempts, and returns
 * the last response. Any other status returns at once, and an IOException from proceed propagates
 * unchanged.
 */
package com.synono.sdk.openapi.base.open.http.interceptor;

import com.synono.sdk.openapi.union.HttpInterceptor;
import com.synono.sdk.openapi.union.HttpRequest;
import com.synono.sdk.openapi.union.HttpResponse;

import java.io.IOException;

/**
 * 错误请求拦截器，响应码为408时重试请求
 */
public class RetryOnConnectionFailureInterceptor implements HttpInterceptor {
    //最大重试次数
    public final int maxRetryTime;
    public int retryTime = 0;

    /**
     * The default allows up to 10 retries.
     */
    public RetryOnConnectionFailureInterceptor() {
        // With 10 retries a request goes out at most 11 times.
        this.maxRetryTime = 10;
    }

    /**
     * The accepted range is 0 to Integer.MAX_VALUE - 1. With 0, the first response is always
     * returned as it came.
     */
    public RetryOnConnectionFailureInterceptor(int maxRetryTime) {
        if (maxRetryTime < 0) {
            throw new IllegalArgumentException("retry time too small.");
        }
        if (maxRetryTime >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException("retry time too large.");
        }
        this.maxRetryTime = maxRetryTime;
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        //当前的请求
        HttpRequest request = chain.request();
        // The counter is local to each intercept call, so every request starts its own retry
        // budget at zero.
        int retryTime = 0;
        HttpResponse response = chain.proceed(request);
        //响应码408时重新请求，直到达到最大重试次数
        while (response.code() == 408 && retryTime < maxRetryTime) {
            retryTime++;
            response = chain.proceed(request);
        }
        return response;
    }
}
