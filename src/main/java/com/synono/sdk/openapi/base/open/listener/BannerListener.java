package com.synono.sdk.openapi.base.open.listener;

/**
 * Banner广告监听类
 */
public interface BannerListener {

    //广告展示
    void onShow();

    //广告点击
    void onClick();

    //广告错误
    void onError(int code, String msg);

    //广告关闭
    void onClose();
}
