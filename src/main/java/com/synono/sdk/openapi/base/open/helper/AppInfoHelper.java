package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.model.AppInfo;

/**
 * <p> 应用信息辅助类 </p>
 */
public class AppInfoHelper {
    /**
     * Never returns null. When nothing is set, or null was set, a default AppInfo is built here
     * and kept for later calls.
     */
    public static volatile AppInfoHelper helper = new AppInfoHelper();
    // 应用信息
    public AppInfo appInfo;

    public static AppInfoHelper getInstance() {
        return helper;
    }

    /**
     * <p> 获取当前应用信息 </p>
     *
     * @return AppInfo 应用信息
     */
    public AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = AppInfo.Builder.create().build();
        }
        return appInfo;
    }

    /**
     * <p> 保存当前应用信息 </p>
     *
     * @param appInfo 应用信息
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
