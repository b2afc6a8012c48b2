package com.zalvovo.core.callback;

import java.util.Map;

/**
 * 读取游戏数据回调
 */
public interface ReadGameDataCallback {

    /**
     * 读取游戏数据成功
     *
     * @param result 成功数据
     */
    void onSuccess(Map<String, String> result);

    /**
     * 读取游戏数据失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
