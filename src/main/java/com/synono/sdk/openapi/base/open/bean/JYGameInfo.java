/*
 * Mutable bean for the game user's id and creation time. An unset id prints as null in toString
 * and an unset time prints as 0.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 游戏内用户信息（登录游戏、进入游戏时上报）
 */
public class JYGameInfo {
    //游戏用户ID
    private String user_id;
    //游戏用户创建时间
    private long user_create_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getUser_create_time() {
        return user_create_time;
    }

    public void setUser_create_time(long user_create_time) {
        this.user_create_time = user_create_time;
    }

    @Override
    public String toString() {
        return "JYGameInfo{user_id='" + user_id + "', user_create_time=" + user_create_time + "}";
    }
}
