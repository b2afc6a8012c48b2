/*
 * Callbacks reporting real-name authentication success, failure with a code and message, and its
 * end.
 */
package com.synono.sdk.openapi.base.open.listener;

/**
 * 实名认证监听类
 */
public interface RealNameAuthListener {

    void onRealNameAuthSuccess();

    void onRealNameAuthFailure(int code, String msg);

    void onRealNameAuthFinish();
}
