package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;

import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.listener.PayListener;

/**
 * Pay-module contract: app pay, web pay and WeChat mini-program pay of one order. The outcome is
 * reported through listener.
 */
public interface PayBaseProxy {

    /**
     * 支付
     */
    void pay(Activity activity, PayOrderData orderData, PayListener listener);

    /**
     * web支付
     */
    void webPay(Activity activity, PayOrderData orderData, PayListener listener);

    /**
     * 微信小程序支付
     */
    void miniProgramPay(Activity activity, PayOrderData orderData, PayListener listener);
}
