package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.PayInfo;

/**
 * 支付监听类
 */
public interface PayListener {

    //支付界面关闭
    void onPayViewDismiss();

    //支付成功
    void onPaySuccess(PayInfo payInfo);

    //支付取消
    void onPayCancel();

    //支付失败
    void onPayFailure(PayInfo payInfo, int code, String msg);
}
