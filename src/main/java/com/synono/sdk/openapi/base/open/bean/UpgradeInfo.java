/*
 * Immutable-looking carrier of one app upgrade offer, built through the nested Builder and read
 * through getters. The built object keeps a reference to its Builder instead of copying the
 * values, so every getter reads the Builder's field at call time. Callers chain setters on
 * Builder.create() and finish with build(). Fields never set keep Java defaults: null strings,
 * false flags, 0 for size, time and icon id.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * App升级信息。文件大小单位KB，发布时间单位秒。
 * 通知ID和通知渠道没有调用方设置，使用默认值。
 */
public class UpgradeInfo {
    //默认通知ID
    public static final int DEFAULT_NOTIFY_ID = 0x4A59;
    //默认通知渠道
    public static final String DEFAULT_NOTIFICATION_CHANNEL = "jy_sdk_app_upgrade";

    /**
     * Shared with the Builder, so calling a setter on the same Builder after build() also changes
     * what this already built object returns.
     */
    private final Builder builder;

    private UpgradeInfo(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getVersionName() {
        return builder.versionName;
    }

    /**
     * Zero when the Builder never set a size.
     */
    public float getFileSize() {
        return builder.fileSize;
    }

    /**
     * Zero when no publish time was set.
     */
    public long getPublishTime() {
        return builder.publishTime;
    }

    public String getUpgradeContent() {
        return builder.upgradeContent;
    }

    public boolean isForcedUpgrade() {
        return builder.forcedUpgrade;
    }

    public String getApkFileMD5() {
        return builder.apkFileMD5;
    }

    public String getDownloadURL() {
        return builder.downloadURL;
    }

    public boolean isAutoInstallApk() {
        return builder.autoInstallApk;
    }

    /**
     * Zero when no icon id was set.
     */
    public int getIconId() {
        return builder.iconId;
    }

    public boolean isShowNotification() {
        return builder.showNotification;
    }

    /**
     * Always DEFAULT_NOTIFY_ID, because the Builder has no setter for it.
     */
    public int getNotifyId() {
        return builder.notifyId;
    }

    public String getNotificationChannel() {
        return builder.notificationChannel;
    }

    public static class Builder {
        private String title;
        private String versionName;
        private float fileSize;
        private long publishTime;
        private String upgradeContent;
        private boolean forcedUpgrade;
        private String apkFileMD5;
        private String downloadURL;
        private boolean autoInstallApk;
        private int iconId;
        private boolean showNotification;
        /**
         * The two defaults below are the only values these fields ever hold, because nothing here
         * assigns them again.
         */
        private int notifyId = DEFAULT_NOTIFY_ID;
        private String notificationChannel = DEFAULT_NOTIFICATION_CHANNEL;

        /**
         * Equivalent to new Builder(); each setter returns this so the calls can be chained.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setFileSize(float fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setPublishTime(long publishTime) {
            this.publishTime = publishTime;
            return this;
        }

        public Builder setUpgradeContent(String upgradeContent) {
            this.upgradeContent = upgradeContent;
            return this;
        }

        public Builder setForcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder setApkFileMD5(String apkFileMD5) {
            this.apkFileMD5 = apkFileMD5;
            return this;
        }

        public Builder setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
            return this;
        }

        public Builder setAutoInstallApk(boolean autoInstallApk) {
            this.autoInstallApk = autoInstallApk;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        /**
         * Each call wraps this same Builder, so two objects built from one Builder always report
         * identical values.
         */
        public UpgradeInfo build() {
            return new UpgradeInfo(this);
        }
    }
}
