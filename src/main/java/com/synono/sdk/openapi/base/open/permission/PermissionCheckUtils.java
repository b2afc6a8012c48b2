/*
 * Answers whether every given runtime permission is already granted to the context.
 */
package com.synono.sdk.openapi.base.open.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限检查工具
 */
public class PermissionCheckUtils {

    /**
     * 是否已获得全部所给权限。Android 6.0以下安装时即授予，总为true；context为null时为false。
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // A null array returns true, and an empty array also returns true because the loop never
        // runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Returns false at the first permission not granted, without checking the rest.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
