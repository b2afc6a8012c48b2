package com.synono.sdk.openapi.base.open.permission;

/**
 * 权限申请相关类型
 */
public class PermissionsTool {

    /**
     * 权限申请结果回调
     */
    public interface PermissionCallback {

        //全部权限已授予
        void onSuccess();

        //有权限被拒绝，参数为被拒绝的权限
        void onFailure(String[] deniedPermissions);
    }
}
