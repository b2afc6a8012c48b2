/*
 * Requests runtime permissions under request codes drawn from a fixed 256-code block and keeps the
 * callback for each code in a static table shared by every instance. request stores a callback
 * under the next code before asking the system, and the static onRequestPermissionsResult later
 * takes it out by that code and reports the outcome. All access to the table and the counter is
 * under the table's lock.
 */
package com.synono.sdk.openapi.base.open.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。
 * <p>
 * 用法：{@code new PermissionHelper(activity).permissions(perms).request(callback)}。
 * 已全部授予时直接回调onSuccess；否则经由{@link Activity#requestPermissions(String[], int)}只申请尚未授予的权限，
 * 系统的答复沿宿主链回到这里：AppActivity.onRequestPermissionsResult → SdkManager.onRequestPermissionsResult
 * → JYSDK.onRequestPermissionsResult → UnionSdkDispatcher → api代理（ApiProxyImpl），
 * api代理调用静态入口{@link #onRequestPermissionsResult(int, String[], int[])}，按请求码找到对应的回调。
 */
public class PermissionHelper {
    //本类使用的请求码从此开始，每次申请加一
    private static final int REQUEST_CODE_BASE = 0x4A00;
    /**
     * Codes run from 0x4A00 through 0x4AFF and then wrap; a request whose code is still pending
     * replaces the callback stored there.
     */
    private static final int REQUEST_CODE_RANGE = 0x100;
    /**
     * Static so the callback survives until the system's answer comes back, whichever instance
     * asked.
     */
    private static final SparseArray<PermissionsTool.PermissionCallback> pendingRequests = new SparseArray<>();
    /**
     * Offset of the next code inside the block; read and changed only under the pendingRequests
     * lock.
     */
    private static int nextRequest;

    private final Activity activity;
    private String[] permissions = new String[0];

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper permissions(String... permissions) {
        // A null argument becomes an empty array, so request then reports success at once.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public void request(PermissionsTool.PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own so only the missing ones are asked for.
            if (!PermissionCheckUtils.hasPermissions(activity, permission)) {
                missing.add(permission);
            }
        }
        // Below Android 6.0 every check returns true, so this branch always answers there and
        // requestPermissions is never reached.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        int requestCode;
        synchronized (pendingRequests) {
            requestCode = REQUEST_CODE_BASE + nextRequest;
            // Example: with nextRequest at 255 this request uses 0x4AFF and the counter goes back
            // to 0.
            nextRequest = (nextRequest + 1) % REQUEST_CODE_RANGE;
            // A null callback is stored too, so the system's answer is still consumed and reported
            // as handled.
            pendingRequests.put(requestCode, callback);
        }
        LogUtils.d("申请权限：" + missing + " requestCode=" + requestCode);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * 系统答复权限申请时由api代理调用（经由Activity.onRequestPermissionsResult转发而来）。
     * 请求码不是本类发出的则忽略，返回false；否则回调并返回true。
     * 答复为空（申请被中断）时，所申请的权限都算作被拒绝。
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsTool.PermissionCallback callback;
        synchronized (pendingRequests) {
            // Codes from other sources are absent from the table and return false below.
            int index = pendingRequests.indexOfKey(requestCode);
            if (index < 0) {
                return false;
            }
            callback = pendingRequests.valueAt(index);
            // Removed at once, so a second answer with the same code returns false.
            pendingRequests.removeAt(index);
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            // A missing or non-granted result counts as denied: permissions [A, B] with results
            // [GRANTED] denies B.
            if (grantResults == null || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (callback != null) {
            // An empty permissions answer goes to onFailure with an empty denied array.
            if (denied.isEmpty() && permissions != null && permissions.length > 0) {
                callback.onSuccess();
            } else {
                callback.onFailure(denied.toArray(new String[0]));
            }
        }
        return true;
    }
}
