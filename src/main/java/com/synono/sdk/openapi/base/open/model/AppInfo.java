/*
 * Holds app configuration built with a chained Builder whose public fields carry the values.
 * AppInfo keeps a reference to the Builder rather than copies of its values. Every getter reads
 * the Builder's field at call time, so later changes to the Builder, or to its public fields, show
 * up in an AppInfo already built. toString formats part of these values for logs.
 */
package com.synono.sdk.openapi.base.open.model;

/**
 * 应用信息
 */
public class AppInfo {

    /**
     * Public and mutable: replacing it changes what every getter returns, and setting it to null
     * makes every getter and toString throw NullPointerException.
     */
    public Builder builder;

    /**
     * Private, so instances come only from Builder.build(), which passes the builder itself.
     */
    private AppInfo(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each setter assigns one field and returns this so calls can be chained; the fields may also
     * be written directly.
     */
    public static final class Builder {
        //应用名称
        public String app_name;
        public String platform;
        //关联机构
        public String related_company;
        //关联机构名称
        public String related_company_name;
        //游戏状态，默认是
        public boolean game_status;
        //是否开启微信登录，默认否
        public boolean open_wx_login;
        //是否开启qq登录，默认否
        public boolean open_qq_login;
        //是否开启游客登录，默认否
        public boolean open_visitor_login;
        //实名提交规则
        public int realname_submit_rule;
        //开启防沉迷
        public boolean open_fcm;
        //是否为SDK防沉迷方式
        public boolean is_sdk_fcm_way;
        //是否已绑定账号
        public boolean has_binding_account;
        //官方QQ群
        public String official_qq_group_number;
        public String official_qq_group_key;
        //自保护政策是否可见
        public boolean self_protect_visible;
        //自保护间隔
        public int self_protect_interval;
        //不同意用户协议时是否退出，默认是
        public boolean self_protect_disagree_exit;
        //用户协议的地址
        public String user_agreement_url;
        //隐私条款的地址
        public String privacy_policy_url;

        /**
         * Every String starts empty except the two related-company fields, which get fixed
         * non-empty values. game_status, self_protect_visible and self_protect_disagree_exit start
         * true, the other booleans start false, and both ints start at 0.
         */
        public Builder(){
            this.app_name = "";
            this.platform = "";
            this.related_company = "examplecorp";
            this.related_company_name = "示例公司";
            this.game_status = true;
            this.open_wx_login = false;
            this.open_qq_login = false;
            this.open_visitor_login = false;
            this.realname_submit_rule = 0;
            this.open_fcm = false;
            this.is_sdk_fcm_way = false;
            this.has_binding_account = false;
            this.official_qq_group_number = "";
            this.official_qq_group_key = "";
            this.self_protect_visible = true;
            this.self_protect_interval = 0;
            this.self_protect_disagree_exit = true;
            this.user_agreement_url = "";
            this.privacy_policy_url = "";
        }

        /**
         * Same as new Builder(), for starting a chain.
         */
        public static Builder create(){
            return new Builder();
        }

        /**
         * Wraps this builder without copying it. Two build() calls give two AppInfo objects
         * sharing one builder, so a setter called after either build changes both.
         */
        public AppInfo build(){
            return new AppInfo(this);
        }

        /**
         * Like every setter here, stores the value unchecked; a null name is returned as is by
         * getAppName and printed as "null" by toString.
         */
        public AppInfo.Builder setAppName(String app_name) {
            this.app_name = app_name;
            return this;
        }

        public AppInfo.Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public AppInfo.Builder setRelatedCompany(String related_company) {
            this.related_company = related_company;
            return this;
        }

        public AppInfo.Builder setRelatedCompanyName(String related_company_name) {
            this.related_company_name = related_company_name;
            return this;
        }

        /**
         * game_status starts true, so it stays true unless set here or written directly on the
         * field.
         */
        public AppInfo.Builder setGameStatus(boolean game_status) {
            this.game_status = game_status;
            return this;
        }

        public AppInfo.Builder setOpenWXLogin(boolean open_wx_login) {
            this.open_wx_login = open_wx_login;
            return this;
        }

        public AppInfo.Builder setOpenQQLogin(boolean open_qq_login) {
            this.open_qq_login = open_qq_login;
            return this;
        }

        public AppInfo.Builder setOpenVisitorLogin(boolean open_visitor_login) {
            this.open_visitor_login = open_visitor_login;
            return this;
        }

        /**
         * Stored as any int; the Builder enforces no range, and the default is 0.
         */
        public AppInfo.Builder setRealnameSubmitRule(int realname_submit_rule) {
            this.realname_submit_rule = realname_submit_rule;
            return this;
        }

        public AppInfo.Builder setOpenFcm(boolean open_fcm) {
            this.open_fcm = open_fcm;
            return this;
        }

        public AppInfo.Builder setIsSdkFcmWay(boolean is_sdk_fcm_way) {
            this.is_sdk_fcm_way = is_sdk_fcm_way;
            return this;
        }

        /**
         * has_binding_account is only a stored flag; nothing in AppInfo updates it after build.
         */
        public AppInfo.Builder setHasBindingAccount(boolean has_binding_account) {
            this.has_binding_account = has_binding_account;
            return this;
        }

        public AppInfo.Builder setOfficialQQGroupNumber(String official_qq_group_number) {
            this.official_qq_group_number = official_qq_group_number;
            return this;
        }

        public AppInfo.Builder setOfficialQQGroupKey(String official_qq_group_key) {
            this.official_qq_group_key = official_qq_group_key;
            return this;
        }

        public AppInfo.Builder setSelf_protect_visible(boolean self_protect_visible) {
            this.self_protect_visible = self_protect_visible;
            return this;
        }

        public AppInfo.Builder setSelf_protect_interval(int self_protect_interval) {
            this.self_protect_interval = self_protect_interval;
            return this;
        }

        public AppInfo.Builder setSelf_protect_disagree_exit(boolean self_protect_disagree_exit) {
            this.self_protect_disagree_exit = self_protect_disagree_exit;
            return this;
        }

        /**
         * URLs are kept as plain strings with no format check and are empty by default.
         */
        public AppInfo.Builder setUser_agreement_url(String user_agreement_url) {
            this.user_agreement_url = user_agreement_url;
            return this;
        }

        public AppInfo.Builder setPrivacy_policy_url(String privacy_policy_url) {
            this.privacy_policy_url = privacy_policy_url;
            return this;
        }
    }

    /**
     * Each getter is a one-line read of the matching builder field; isGameStatus, for example,
     * returns builder.game_status.
     */
    public String getAppName() {
        return builder.app_name;
    }

    public String getPlatform() {
        return builder.platform;
    }

    public String getRelatedCompany() {
        return builder.related_company;
    }

    public String getRelatedCompanyName() {
        return builder.related_company_name;
    }

    public boolean isGameStatus() {
        return builder.game_status;
    }

    public boolean isOpenWXLogin() {
        return builder.open_wx_login;
    }

    public boolean isOpenQQLogin() {
        return builder.open_qq_login;
    }

    public boolean isOpenVisitorLogin() {
        return builder.open_visitor_login;
    }

    public int getRealnameSubmitRule() {
        return builder.realname_submit_rule;
    }

    public boolean isOpenFcm() {
        return builder.open_fcm;
    }

    public boolean isSdkFcmWay() {
        return builder.is_sdk_fcm_way;
    }

    public boolean hasBindingAccount() {
        return builder.has_binding_account;
    }

    public String getOfficialQQGroupNumber() {
        return builder.official_qq_group_number;
    }

    public String getOfficialQQGroupKey() {
        return builder.official_qq_group_key;
    }

    public boolean isSelfProtectVisible() {
        return builder.self_protect_visible;
    }

    public int getSelfProtectInterval() {
        return builder.self_protect_interval;
    }

    public boolean isSelfProtectDisagreeExit() {
        return builder.self_protect_disagree_exit;
    }

    public String getUserAgreementUrl() {
        return builder.user_agreement_url;
    }

    public String getPrivacyPolicyUrl() {
        return builder.privacy_policy_url;
    }



    @Override
    public String toString() {
        // Prints fourteen values through the getters, from app name to official QQ group key, in
        // placeholder order. Booleans and ints appear as their text form, e.g. "game status:
        // true".
        return String.format("[app name: %s | platform: %s | related company: %s | related company name: %s | game status: %s | open wx login: %s | open qq login: %s | open visitor login: %s " +
                        "| real name submit rule: %s | open fcm: %s | is sdk fcm way: %s | has binding account: %s | official qq group number: %s | official qq group key: %s]",
                getAppName(), getPlatform(), getRelatedCompany(), getRelatedCompanyName(), isGameStatus(), isOpenWXLogin(), isOpenQQLogin(), isOpenVisitorLogin(),
                getRealnameSubmitRule(), isOpenFcm(), isSdkFcmWay(), hasBindingAccount(), getOfficialQQGroupNumber(), getOfficialQQGroupKey());
    }
}
