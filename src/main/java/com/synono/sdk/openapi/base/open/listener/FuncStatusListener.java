package com.synono.sdk.openapi.base.open.listener;

import java.util.Map;

/**
 * 功能开关监听类
 */
public interface FuncStatusListener {

    //成功，参数为服务器返回的功能开关数据（key、status）
    void onSuccess(Map<String, String> data);

    //失败
    void onFailure(int code, String msg);
}
