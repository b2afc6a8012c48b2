/*
 * Holds user account data built with a chained Builder whose public fields carry the values.
 * UserInfo keeps the Builder itself, and each getter reads its field at call time. A change made
 * through getBuilder() or the public builder field is therefore seen by every later getter call
 * and by toString.
 */
package com.synono.sdk.openapi.base.open.model;

import com.synono.sdk.openapi.union.BaseBuilder;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * Public and mutable, like the value getBuilder() returns; a null here makes every getter
     * throw NullPointerException.
     */
    public Builder builder;

    private UserInfo(UserInfo.Builder builder) {
        this.builder = builder;
    }

    /**
     * Setters return this for chaining, and fields may also be assigned directly.
     */
    public static final class Builder extends BaseBuilder {
        //id
        public long id;
        //用户id
        public String user_id;
        //手机号码
        public String mobile;
        //qq三方信息
        public String qq_open_id;
        //微信三方信息
        public String wx_open_id;
        //qq的union id
        public String qq_union_id;
        //wx的union id
        public String wx_union_id;
        //昵称
        public String nickname;
        //头像
        public String avatar;
        //帐号类型
        public boolean is_visitor;
        //年龄
        public int age;
        //是否未成年
        public int is_under_age;
        //实名认证状态
        public int real_name_auth_status;
        //手机号码绑定状态
        public int mobile_binding_status;
        /**
         * Unlike most strings here, it has no default and starts null.
         */
        public String people_id;
        //上次登录时间
        public long last_login_time;
        //登录次数
        public int login_times;
        //创建时间
        public long create_time;
        //token
        public String token;
        //登录方式
        public int local_login_type;
        //登录时间
        public long local_login_time;

        /**
         * Only the eight identity and profile strings start empty. people_id and token stay null,
         * numbers and times start at 0, and is_visitor starts false, so getPeopleId and getToken
         * return null until set.
         */
        public Builder(){
            this.user_id = "";
            this.mobile = "";
            this.qq_open_id = "";
            this.wx_open_id = "";
            this.qq_union_id = "";
            this.wx_union_id = "";
            this.nickname = "";
            this.avatar = "";
        }

        /**
         * Same as new UserInfo.Builder().
         */
        public static UserInfo.Builder create(){
            return new UserInfo.Builder();
        }

        /**
         * Wraps this builder without copying it; later setter calls on it change the built
         * UserInfo too.
         */
        public UserInfo build(){
            return new UserInfo(this);
        }

        public UserInfo.Builder setId(long id) {
            this.id = id;
            return this;
        }
        /**
         * Sets only is_visitor, which isVisitor returns.
         */
        public UserInfo.Builder setAccountType(boolean is_visitor) {
            this.is_visitor = is_visitor;
            return this;
        }
        public UserInfo.Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public UserInfo.Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public UserInfo.Builder setQQOpenId(String qq_open_id) {
            this.qq_open_id = qq_open_id;
            return this;
        }

        public UserInfo.Builder setWXOpenId(String wx_open_id) {
            this.wx_open_id = wx_open_id;
            return this;
        }

        public UserInfo.Builder setQQUnionId(String qq_union_id) {
            this.qq_union_id = qq_union_id;
            return this;
        }

        public UserInfo.Builder setWXUnionId(String wx_union_id) {
            this.wx_union_id = wx_union_id;
            return this;
        }

        public UserInfo.Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public UserInfo.Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Age is stored as any int; no range is enforced.
         */
        public UserInfo.Builder setAge(int age) {
            this.age = age;
            return this;
        }

        /**
         * is_under_age is an int, not a boolean, and is stored unchecked; its default is 0.
         */
        public UserInfo.Builder setIsUnderAge(int is_under_age) {
            this.is_under_age = is_under_age;
            return this;
        }

        /**
         * Status values are stored as given; the class assigns no meaning or range to them.
         */
        public UserInfo.Builder setRealNameAuthStatus(int real_name_auth_status) {
            this.real_name_auth_status = real_name_auth_status;
            return this;
        }

        public UserInfo.Builder setMobileBindingStatus(int mobile_binding_status) {
            this.mobile_binding_status = mobile_binding_status;
            return this;
        }

        public UserInfo.Builder setPeopleId(String people_id) {
            this.people_id = people_id;
            return this;
        }

        /**
         * Times are plain longs stored as given; the class applies no unit or conversion.
         */
        public UserInfo.Builder setLastLoginTime(long last_login_time) {
            this.last_login_time = last_login_time;
            return this;
        }

        public UserInfo.Builder setLoginTimes(int login_times) {
            this.login_times = login_times;
            return this;
        }

        public UserInfo.Builder setCreateTime(long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * The token has no default, so it is null until this setter or the field assigns it.
         */
        public UserInfo.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * local_login_type is a plain int stored unchecked.
         */
        public UserInfo.Builder setLocalLoginType(int local_login_type) {
            this.local_login_type = local_login_type;
            return this;
        }

        public UserInfo.Builder setLocalLoginTime(long local_login_time) {
            this.local_login_time = local_login_time;
            return this;
        }
    }

    /**
     * Getters are one-line reads of the builder; getNickName returns builder.nickname and
     * isVisitor returns builder.is_visitor.
     */
    public long getId() {
        return builder.id;
    }

    public boolean isVisitor() {
        return builder.is_visitor;
    }

    public String getUserId() {
        return builder.user_id;
    }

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

    public int getAge() {
        return builder.age;
    }

    public int getIsUnderAge() {
        return builder.is_under_age;
    }

    public int getRealNameAuthStatus() {
        return builder.real_name_auth_status;
    }

    public int getMobileBindingStatus() {
        return builder.mobile_binding_status;
    }

    public String getPeopleId() {
        return builder.people_id;
    }

    public long getLastLoginTime() {
        return builder.last_login_time;
    }

    public int getLoginTimes() {
        return builder.login_times;
    }

    public long getCreateTime() {
        return builder.create_time;
    }

    public String getToken() {
        return builder.token;
    }

    public int getLocalLoginType() {
        return builder.local_login_type;
    }

    public long getLocalLoginTime() {
        return builder.local_login_time;
    }

    /**
     * Returns the live builder rather than a copy, so setters called on it change this UserInfo's
     * values in place.
     */
    public Builder getBuilder() {
        return builder;
    }

    @Override
    public String toString() {
        // Prints twenty values in placeholder order, starting at userId; id is not among them, and
        // null string fields print as "null".
        return String.format("[userId: %s | mobile: %s | qq open id: %s | wx open id: %s | qq union id: %s | wx union id: %s" +
                        " | nickName: %s | avatar: %s | is visitor: %s | age: %s | is under age: %s | realNameAuthStatus: %s | mobileBindingStatus: %s | peopleId: %s | lastLoginTime: %s" +
                        " | loginTimes: %s | createTime: %s | token: %s | localLoginType: %s | localLoginTime: %s]",
                getUserId(), getMobile(), getQQOpenId(), getWXOpenId(), getQQUnionId(), getWXUnionId(), getNickName(), getAvatar(), isVisitor(),
                getAge(), getIsUnderAge(), getRealNameAuthStatus(), getMobileBindingStatus(), getPeopleId(), getLastLoginTime(), getLoginTimes(), getCreateTime(), getToken(),
                getLocalLoginType(), getLocalLoginTime());
    }

}
