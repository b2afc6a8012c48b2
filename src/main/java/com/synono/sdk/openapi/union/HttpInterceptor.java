/*
 * An interceptor gets a Chain and calls proceed to pass a request onward, or returns a response
 * itself.
 */
package com.synono.sdk.openapi.union;

import java.io.IOException;

/**
 * HTTP拦截器：可改写请求、多次发出请求或改写响应
 */
public interface HttpInterceptor {

    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {

        //当前请求
        HttpRequest request();

        //交给后面的拦截器，最后由连接发出
        HttpResponse proceed(HttpRequest request) throws IOException;
    }
}
