package com.synono.sdk.openapi.base.open.listener;

/**
 * 全屏视频广告监听类
 */
public interface FullScreenVideoListener {

    //广告展示
    void onShow();

    //广告点击
    void onClick();

    //播放完毕
    void onComplete();

    //广告错误
    void onError(int code, String msg);

    //广告关闭
    void onClose();
}
