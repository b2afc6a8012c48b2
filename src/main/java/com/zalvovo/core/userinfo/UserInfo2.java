/*
 * Read-only user record made through a fluent Builder: chain the setters, then call build(). The
 * built object keeps a reference to the Builder itself rather than a copy, so setter calls made
 * after build() show through every UserInfo2 built from that Builder. lastLoginTime and ext have
 * no getters and are visible only through toString.
 */
package com.zalvovo.core.userinfo;

public class UserInfo2 {

    /**
     * Shared with the Builder that created it; every getter reads through this reference.
     */
    private Builder info;

    private UserInfo2(Builder info) {
        this.info = info;
    }

    public String getUsername() {
        return info.username;
    }

    public long getCreateTime() {
        return info.createTime;
    }

    public long getLoginTimes() {
        return info.loginTimes;
    }

    public String getWxOpenId() {
        return info.wxOpenId;
    }

    public String getToken() {
        return info.token;
    }

    public String getAuth() {
        return info.auth;
    }

    @Override
    public String toString() {
        // Delegates to the Builder, so the text starts with Builder{ and also includes
        // lastLoginTime and ext.
        return info.toString();
    }

    public static final class Builder {
        private String username;
        private long createTime;
        private long loginTimes;
        private long lastLoginTime;
        private String wxOpenId;
        private String token;
        private String auth;
        private String ext;

        /**
         * Same as calling the constructor: unset strings stay null and unset numbers stay 0.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setCreateTime(long create_time) {
            this.createTime = create_time;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setLoginTimes(long login_times) {
            this.loginTimes = login_times;
            return this;
        }

        public Builder setWxOpenId(String wx_open_id) {
            this.wxOpenId = wx_open_id;
            return this;
        }

        public UserInfo2 build() {
            return new UserInfo2(this);
        }

        public Builder setLastLoginTime(long last_login_time) {
            this.lastLoginTime = last_login_time;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setAuth(String auth) {
            this.auth = auth;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        @Override
        public String toString() {
            // Labels use snake_case such as create_time, not the field names, and a null string
            // prints as 'null' inside the quotes.
            return "Builder{" +
                    "username='" + username + '\'' +
                    ", create_time=" + createTime +
                    ", login_times=" + loginTimes +
                    ", last_login_time=" + lastLoginTime +
                    ", wx_open_id='" + wxOpenId + '\'' +
                    ", token='" + token + '\'' +
                    ", auth='" + auth + '\'' +
                    ", ext='" + ext + '\'' +
                    '}';
        }
    }
}
