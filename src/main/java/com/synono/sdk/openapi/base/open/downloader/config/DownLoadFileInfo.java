/*
 * Carries the download URL and target file name, built through a fluent Builder. The getters read
 * through the Builder itself, so changing that Builder after build() also changes the values this
 * object returns.
 */
package com.synono.sdk.openapi.base.open.downloader.config;

public class DownLoadFileInfo {
    public Builder builder;

    public DownLoadFileInfo() {
    }

    /**
     * Keeps a reference to the Builder rather than copying its fields.
     */
    private DownLoadFileInfo(Builder builder) {
        this.builder = builder;
    }

    public String getDownloadURL() {
        return builder.downloadURL;
    }

    public String getFileName() {
        return builder.fileName;
    }

    public static class Builder {
        public String downloadURL;
        public String fileName;

        public Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        public DownLoadFileInfo build() {
            return new DownLoadFileInfo(this);
        }

        public Builder setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
            return this;
        }

        public Builder setFileName(String filename) {
            this.fileName = filename;
            return this;
        }
    }

}
