package com.zalvovo.core.callback;

import java.util.Map;

/**
 * 增加金币回调
 */
public interface AddCoinCallback {
    /**
     * 增加金币成功
     *
     * @param result 成功数据
     */
    void onSuccess(Map<String, String> result);

    /**
     * 增加金币失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
