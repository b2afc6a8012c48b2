package com.synono.sdk.openapi.base.open.listener;

/**
 * 权限申请监听类
 */
public interface PermissionListener {

    //全部权限已授予
    void onSuccess();

    //有权限被拒绝，参数为被拒绝的权限
    void onFailure(String[] deniedPermissions);
}
