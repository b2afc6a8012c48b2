package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.DeviceInfo;

/**
 * <p> 设备信息辅助类 </p>
 */
public class DeviceInfoHelper {
    public static volatile DeviceInfoHelper helper = new DeviceInfoHelper();
    // 设备信息
    public volatile DeviceInfo deviceInfo;

    public static DeviceInfoHelper getInstance() {
        return helper;
    }

    /**
     * <p> 获取当前设备信息 </p>
     *
     * @return DeviceInfo 设备信息
     */
    public DeviceInfo getDeviceInfo() {
        // Unset or null falls back to a default DeviceInfo that is then kept. The field is
        // volatile, so a value stored on one thread is seen by readers on others.
        if (deviceInfo == null) {
            deviceInfo = DeviceInfo.Builder.create().build();
        }
        return deviceInfo;
    }

    /**
     * <p> 保存当前设备信息 </p>
     *
     * @param deviceInfo 设备信息
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
