package com.synono.sdk.openapi.base.open.listener;

import java.util.Map;

/**
 * AB测试监听类
 */
public interface ABTestListener {

    //成功，参数为服务器返回的分组数据（data中的键值）
    void onSuccess(Map<String, String> data);

    //失败
    void onFailure(int code, String msg);
}
