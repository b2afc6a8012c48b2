package com.zalvovo.core.callback;

import java.util.Map;

/**
 * 提现回调
 */
public interface WithdrawCallback {
    /**
     * 提现成功
     *
     * @param result 成功数据
     */
    void onSuccess(Map<String, String> result);

    /**
     * 提现取消
     */
    void onCancel();

    /**
     * 提现失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
