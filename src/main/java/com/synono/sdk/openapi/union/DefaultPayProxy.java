/*
 * Answers every pay request with a failure. pay, webPay and miniProgramPay differ only in the pay
 * type they pass; answerUnpaid then logs the order and calls onPayFailure synchronously. toPayInfo
 * copies the order fields into a PayInfo.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;

import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/*
 * Stand-in for the channel's billing plugin (com.synono.sdk.core.proxy.plugin.channel.PayPlugin),
 * which this build doesn't have: no payment can be made, so every order is answered unpaid.
 */

/**
 * <p> 默认支付代理：没有支付插件时使用，每个订单都回调未支付 </p>
 * Each call answers onPayFailure with a PayInfo of the order, CODE_UNPAID and MSG_UNPAID.
 */
public class DefaultPayProxy implements PayBaseProxy {
    public static final int CODE_UNPAID = 4100;
    public static final String MSG_UNPAID = "unpaid: no billing service in this build";

    @Override
    public void pay(Activity activity, PayOrderData orderData, PayListener listener) {
        // No pay method was chosen, so the PayInfo keeps the default pay type 0.
        answerUnpaid(0, orderData, listener);
    }

    @Override
    public void webPay(Activity activity, PayOrderData orderData, PayListener listener) {
        // The pay type in the PayInfo tells the listener which route was asked for, here the web
        // route.
        answerUnpaid(PayInfo.PAYTYPE_OF_WEB, orderData, listener);
    }

    @Override
    public void miniProgramPay(Activity activity, PayOrderData orderData, PayListener listener) {
        answerUnpaid(PayInfo.PAYTYPE_OF_MINIPROGRAM, orderData, listener);
    }

    private void answerUnpaid(int payType, PayOrderData orderData, PayListener listener) {
        // The order is logged through its toString even when there is no listener, so an
        // unanswered order still leaves a log line.
        LogUtils.e("支付未完成：" + MSG_UNPAID + " | " + orderData);
        if (listener != null) {
            // Runs on the caller's thread before pay returns.
            listener.onPayFailure(toPayInfo(payType, orderData), CODE_UNPAID, MSG_UNPAID);
        }
    }

    public static PayInfo toPayInfo(int payType, PayOrderData orderData) {
        PayInfo.Builder builder = PayInfo.Builder.create().setPayType(payType);
        // A null order still yields a PayInfo carrying only the pay type; every other field keeps
        // the builder's default.
        if (orderData != null) {
            builder.setOrderId(orderData.getOrderId())
                    .setPrice(orderData.getPrice())
                    .setProductName(orderData.getProductName())
                    .setExtra(orderData.getExtra())
                    .setNotify_url(orderData.getNotify_url());
        }
        return builder.build();
    }
}
