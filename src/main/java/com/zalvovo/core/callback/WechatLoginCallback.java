package com.zalvovo.core.callback;

import android.os.Bundle;

/**
 * 微信登录回调
 */
public interface WechatLoginCallback {
    /**
     * 微信登录成功
     *
     * @param bundle 成功数据
     */
    void onSuccess(Bundle bundle);

    /**
     * 微信登录取消
     */
    void onCancel();

    /**
     * 微信登录失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
