package com.synono.sdk.openapi.base.open.listener;

import java.util.Map;

/**
 * 在线参数监听类
 */
public interface OnlineConfigListener {

    //成功，参数为服务器返回的在线参数的键值
    void onSuccess(Map<String, String> data);

    //失败
    void onFailure(int code, String msg);
}
