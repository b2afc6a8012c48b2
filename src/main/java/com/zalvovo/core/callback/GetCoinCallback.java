package com.zalvovo.core.callback;

import java.util.Map;

/**
 * 获取金币回调
 */
public interface GetCoinCallback {
    /**
     * 获取金币成功
     *
     * @param result 成功数据
     */
    void onSuccess(Map<String, String> result);

    /**
     * 获取金币失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
