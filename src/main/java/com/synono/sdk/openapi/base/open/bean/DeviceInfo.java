/*
 * A read-only view over a Builder. The DeviceInfo keeps the Builder itself and every getter reads
 * through it, so setters called on the Builder after build() still change what the built object
 * returns. Identifiers start as empty strings rather than null.
 */
package com.synono.sdk.openapi.base.open.bean;

import android.os.Build;

/**
 * 设备信息。Builder.create()预先填入本机的品牌、型号和系统版本。
 */
public class DeviceInfo {
    private final Builder builder;

    private DeviceInfo(Builder builder) {
        this.builder = builder;
    }

    public String getUuid() {
        return builder.uuid;
    }

    public String getImei() {
        return builder.imei;
    }

    public String getAndroidId() {
        return builder.androidId;
    }

    public String getBrand() {
        return builder.brand;
    }

    public String getModel() {
        return builder.model;
    }

    public String getOsVersion() {
        return builder.osVersion;
    }

    public int getSdkInt() {
        return builder.sdkInt;
    }

    @Override
    public String toString() {
        return "DeviceInfo{uuid='" + builder.uuid + "', imei='" + builder.imei + "', androidId='" + builder.androidId
                + "', brand='" + builder.brand + "', model='" + builder.model + "', osVersion='" + builder.osVersion
                + "', sdkInt=" + builder.sdkInt + "}";
    }

    public static class Builder {
        private String uuid = "";
        private String imei = "";
        private String androidId = "";
        /**
         * The device fields are read from android.os.Build when the Builder is created and have no
         * setters, so only the three identifiers can be changed.
         */
        private String brand = Build.BRAND;
        private String model = Build.MODEL;
        private String osVersion = Build.VERSION.RELEASE;
        private int sdkInt = Build.VERSION.SDK_INT;

        /**
         * Same as new Builder(); both preset the device fields.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
