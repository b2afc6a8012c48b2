package com.synono.sdk.openapi.base.open.listener;

/**
 * 游戏公告监听类
 */
public interface GameNoticeListener {

    //成功，参数为服务器返回的公告列表（JSON数组文本）
    void onSuccess(String notices);

    //失败
    void onFailure(int code, String msg);
}
