/*
 * Holds a user's profile and account status, filled through Builder's chained setters and build().
 * The built object keeps a reference to that builder and each getter reads its field live, so
 * later setter calls on the same builder change what the getters return. toString puts all
 * fourteen values on one line.
 */
package com.synono.sdk.openapi.base.open.bean;

public class UserData {
    public String getUserId() {
        return builder.user_id;
    }

    /**
     * 绑定手机号
     */
    public String getMobile() {
        return builder.mobile;
    }

    public String getQQOpenId() {
        return builder.qq_open_id;
    }

    public String getWXOpenId() {
        return builder.wx_open_id;
    }

    public String getQQUnionId() {
        return builder.qq_union_id;
    }

    public String getWXUnionId() {
        return builder.wx_union_id;
    }

    public String getNickName() {
        return builder.nickname;
    }

    public String getAvatar() {
        return builder.avatar;
    }

    /**
     * 是否为游客模式
     */
    public boolean isVisitor() {
        return builder.is_visitor;
    }

    /**
     * 年龄
     */
    public int getAge() {
        return builder.age;
    }

    /**
     * 是否强制未成年
     */
    public int getIsUnderAge() {
        // An int code rather than a boolean; it stays 0 unless setIsUnderAge is called.
        return builder.is_under_age;
    }

    /**
     * 实名认证状态
     */
    public int getRealNameAuthStatus() {
        // Like the status below, an int code that stays 0 when its setter is never called.
        return builder.real_name_auth_status;
    }

    /**
     * 用户手机绑定状态
     */
    public int getMobileBindingStatus() {
        return builder.mobile_binding_status;
    }

    /**
     * 用户身份证ID
     */
    public String getPeopleId() {
        return builder.people_id;
    }

    @Override
    public String toString() {
        // The boolean and ints print through %s as plain text, e.g. false and 0 for an untouched
        // builder, and a people id never set prints as null.
        return String.format("[userId: %s | mobile: %s | qq open Id: %s | wx open Id: %s | qq union id: %s | wx union id: %s" +
                        " | nickName: %s | avatar: %s | is visitor: %s | age: %s | is under age: %s | realNameAuthStatus: %s | mobileBindingStatus: %s | peopleId: %s]",
                getUserId(),
                getMobile(),
                getQQOpenId(),
                getWXOpenId(),
                getQQUnionId(),
                getWXUnionId(),
                getNickName(),
                getAvatar(),
                isVisitor(),
                getAge(),
                getIsUnderAge(),
                getRealNameAuthStatus(),
                getMobileBindingStatus(),
                getPeopleId()
        );
    }

    /**
     * Public and shared with the builder, so code holding a UserData can also change its values
     * through this field.
     */
    public Builder builder;

    private UserData(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        /**
         * Text fields default to empty, except people_id, which stays null until setPeopleId is
         * called.
         */
        public String user_id = "";//用户ID
        public String mobile = "";//绑定手机号
        public String qq_open_id = "";//QQOpenId
        public String wx_open_id = "";//微信WXOpenId
        public String qq_union_id = "";//QQUnionId
        public String wx_union_id = "";//微信UnionId
        public String nickname = "";//用户昵称
        public String avatar = "";//用户头像地址
        /**
         * Primitive defaults are false for is_visitor and 0 for each int, so an unset status reads
         * the same as one set to 0.
         */
        public boolean is_visitor;//是否为游客账号
        public int age;//年龄
        public int is_under_age;//用户是否强制未成年
        public int real_name_auth_status;//用户实名认证状态
        public int mobile_binding_status;//用户手机绑定状态
        public String people_id;//用户身份证

        public static Builder create() {
            return new Builder();
        }

        /**
         * Wraps this builder rather than copying it, so building twice gives two objects that
         * always show the same values.
         */
        public UserData build() {
            return new UserData(this);
        }

        public Builder setUserId(String value) {
            this.user_id = value;
            return this;
        }

        public Builder setMobile(String value) {
            this.mobile = value;
            return this;
        }

        public Builder setQQOpenId(String value) {
            this.qq_open_id = value;
            return this;
        }

        public Builder setWXOpenId(String value) {
            this.wx_open_id = value;
            return this;
        }

        public Builder setQQUnionId(String value) {
            this.qq_union_id = value;
            return this;
        }

        public Builder setWXUnionId(String value) {
            this.wx_union_id = value;
            return this;
        }

        public Builder setNickname(String value) {
            this.nickname = value;
            return this;
        }

        public Builder setAvatar(String value) {
            this.avatar = value;
            return this;
        }

        /**
         * Writes is_visitor, the value isVisitor returns.
         */
        public Builder setAccountType(boolean value) {
            this.is_visitor = value;
            return this;
        }

        public Builder setAge(int value) {
            this.age = value;
            return this;
        }

        public Builder setIsUnderAge(int value) {
            this.is_under_age = value;
            return this;
        }

        public Builder setRealNameAuthStatus(int value) {
            this.real_name_auth_status = value;
            return this;
        }

        public Builder setMobileBindingStatus(int value) {
            this.mobile_binding_status = value;
            return this;
        }

        /**
         * Accepts null, which toString then prints as null.
         */
        public Builder setPeopleId(String value) {
            this.people_id = value;
            return this;
        }
    }
}
