package com.synono.sdk.openapi.base.open.listener;

/**
 * 激励视频广告监听类
 */
public interface RewardVideoListener {

    //视频关闭
    void onClose();

    //激励验证
    void onRewardVerify();

    //播放完毕
    void onComplete();

    //发生错误
    void onError(int code, String msg);

    //广告点击
    void onClick();
}
