package com.synono.sdk.openapi.base.open.http.network;

import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.Disposable;
import com.synono.sdk.openapi.union.Observer;

/**
 * 简化http请求回调
 */
public abstract class HttpResultObserver<T> implements Observer<HttpResult<T>> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(HttpResult<T> httpResult) {
        // Routing depends only on isSuccess. onSuccess receives getData(), which can be the
        // default value when the body was empty.
        if (httpResult.isSuccess()) {
            onSuccess(httpResult.getData());
        }else{

            //请求成功但code不成功走这部分
            LogUtils.e("网络请求返回状态码异常：" + httpResult.getCode() + " | msg: " + httpResult.getMsg());
            // The server msg is wrapped in an Exception so that onFailure receives a Throwable.
            // The message may be null.
            onFailure(httpResult.getCode(), new Exception(httpResult.getMsg()));
        }
    }

    /**
     * An error instead of a result (the request could not be made) is a failure with code 1002
     * (no data), followed by onFinish as after a result.
     */
    @Override
    public void onError(Throwable throwable) {
        onFailure(1002, throwable);
        onFinish();
    }

    /**
     * BaseApiManager emits onNext before onComplete, so onFinish runs after onSuccess or
     * onFailure.
     */
    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int err, Throwable e);

    public abstract void onFinish();
}
