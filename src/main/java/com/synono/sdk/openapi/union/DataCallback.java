/*
 * Answers a local database call with either its result or the error that stopped it.
 */
package com.synono.sdk.openapi.union;

/**
 * <p> 本地数据库操作结果回调，在主线程回调 </p>
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
