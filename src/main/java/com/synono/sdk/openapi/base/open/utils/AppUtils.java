/*
 * Reads the app's own version data through PackageManager and builds and launches the system
 * install screen for a downloaded APK. getVersionName and getVersionCode share getPackageInfo,
 * which turns a lookup failure into null, so both fall back to "" or 0 instead of throwing.
 * getInstallApkIntent serves both installApk and the update notifications, so the URI choice it
 * makes applies to both paths.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.synono.sdk.openapi.base.open.provider.ApkFileProvider;
import com.synono.sdk.openapi.union.ContextEnvironment;

import java.io.File;

/**
 * App信息与安装工具
 */
public class AppUtils {

    /**
     * 进程的上下文：Application的base context（JYApplicationLike.attachBaseContext时保存，
     * 与JYSDK.getApplicationBaseContext()相同）；Application创建前为null
     */
    public static Context getContext() {
        return ContextEnvironment.getContext();
    }

    /**
     * 当前App的版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前App的版本号，取不到时为0
     */
    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From Android 9 the long code is used, which carries versionCodeMajor in its upper 32
        // bits; older releases only have the int versionCode, widened to long.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data such as signatures or activities; the name looked up
            // is the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("获取App信息失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 安装APK的Intent：Android 7.0及以上经由ApkFileProvider的content URI授予读取权限
     */
    public static Intent getInstallApkIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may be the application rather than an activity,
        // and starting an activity from a non-activity context fails without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(ApkFileProvider.getUriForFile(context, apkFile), ApkFileProvider.APK_MIME_TYPE);
        } else {
            intent.setDataAndType(android.net.Uri.fromFile(apkFile), ApkFileProvider.APK_MIME_TYPE);
        }
        return intent;
    }

    /**
     * 打开系统安装界面安装APK
     */
    public static void installApk(Context context, File apkFile) {
        // A missing file is caught before any intent is built, so the installer is never opened on
        // a file that is gone.
        if (context == null || apkFile == null || !apkFile.exists()) {
            LogUtils.e("安装失败：APK文件不存在");
            return;
        }
        try {
            context.startActivity(getInstallApkIntent(context, apkFile));
        } catch (Exception e) {
            LogUtils.e("安装失败：" + e.getMessage());
        }
    }
}
