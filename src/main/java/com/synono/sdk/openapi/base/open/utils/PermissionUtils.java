/*
 * Requests runtime permissions and, once the phone-state permission is held, triggers a one-time
 * IMEI update of the reported device info. requestPermission uses either the default
 * PermissionGroup or a caller's array; both go to startRequestPermission. On Android 6.0 and later
 * that method runs PermissionHelper, and on older versions it reports success at once. goToSetting
 * opens the system details page for this app, where a user can grant what was denied.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.permission.PermissionHelper;
import com.synono.sdk.openapi.base.open.permission.PermissionsTool;
import com.synono.sdk.openapi.union.ReportManager;

public class PermissionUtils {
    /**
     * The default set used by the two-argument requestPermission: phone state, external storage
     * read and write, and coarse and fine location.
     */
    public static final String[] PermissionGroup = new String[]{
            Manifest.permission.READ_PHONE_STATE, //获取设备基本信息
            Manifest.permission.READ_EXTERNAL_STORAGE, //读取手机存储空间，查询文件
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //读取手机存储空间，写入文件，弹出窗口保存截图
            Manifest.permission.ACCESS_COARSE_LOCATION, //获取 NETWORK_PROVIDER 网络权限位置信息
            Manifest.permission.ACCESS_FINE_LOCATION //获取 GPS_PROVIDER 卫星权限位置信息
    };

    public static void requestPermission(Activity activity, PermissionListener listener) {
        startRequestPermission(activity, PermissionGroup, listener);
    }

    public static void requestPermission(Activity activity, String[] permission, PermissionListener listener) {
        startRequestPermission(activity, permission, listener);
    }

    public static void startRequestPermission(final Activity mActivity, String[] permission, final PermissionListener listener) {
        // Below API 23 permissions are granted at install time, so the listener hears onSuccess
        // without any prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            new PermissionHelper(mActivity).permissions(permission).request(new PermissionsTool.PermissionCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d("获取权限->授权成功");
                    //判断是否包含电话权限 android.permission.READ_PHONE_STATE
                    if(PermissionCheckUtils.hasPermissions(mActivity,Manifest.permission.READ_PHONE_STATE)){
                        LogUtils.d("获取权限->授权获取IMEI成功");
                        // The IMEI update runs only when device info exists, holds no IMEI yet,
                        // and the stored flag active_update_imei_open is still true. That flag
                        // reads as true when it has never been written.
                        if(ReportManager.deviceInfo!=null
                                && TextUtils.isEmpty(ReportManager.deviceInfo.get("imei"))
                                && SPUtils.getInstance(mActivity).getBoolean("active_update_imei_open",true)){
                            // Clearing the open flag before the update makes it one-shot: later
                            // grants skip it even if the IMEI is still empty. active_update_imei
                            // records that an update was requested.
                            SPUtils.getInstance(mActivity).putBoolean("active_update_imei_open",false);
                            SPUtils.getInstance(mActivity).putBoolean("active_update_imei",true);
                            ReportManager.updateImei(mActivity.getApplicationContext());
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String[] deniedPermissions) {
                    LogUtils.e("获取权限->授权失败: \n");
                    for (int i = 0, size = deniedPermissions.length; i < size; i++) {
                        LogUtils.e("---" + deniedPermissions[i]);
                    }
                    // Failure still checks phone state, because a denial of other permissions in
                    // the set may leave this one granted.
                    if(PermissionCheckUtils.hasPermissions(mActivity,Manifest.permission.READ_PHONE_STATE)){
                        LogUtils.d("获取权限->授权获取IMEI成功");
                        if(ReportManager.deviceInfo!=null
                                && TextUtils.isEmpty(ReportManager.deviceInfo.get("imei"))
                                && SPUtils.getInstance(mActivity).getBoolean("active_update_imei_open",true)){
                            SPUtils.getInstance(mActivity).putBoolean("active_update_imei_open",false);
                            SPUtils.getInstance(mActivity).putBoolean("active_update_imei",true);
                            ReportManager.updateImei(mActivity.getApplicationContext());
                        }
                    }
                    if (listener != null) {
                        listener.onFailure(deniedPermissions);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * 跳转到App的权限设置界面
     */
    public static void goToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from getPackageName selects this app's own settings page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

}
