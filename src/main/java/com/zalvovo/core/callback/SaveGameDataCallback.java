package com.zalvovo.core.callback;

/**
 * 保存游戏数据回调
 */
public interface SaveGameDataCallback {
    /**
     * 保存游戏数据成功
     */
    void onSuccess();

    /**
     * 保存游戏数据失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
