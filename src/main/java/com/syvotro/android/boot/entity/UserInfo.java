/*
 * Mutable public-field record filled by one constructor call; expireTime is a long whose unit is
 * set by its producer.
 */
package com.syvotro.android.boot.entity;

/**
 * 登录后的账号：token、过期时间和用户id
 */
public class UserInfo {
    public String jwtToken;
    public long expireTime;
    public String userId;

    public UserInfo(String jwtToken, long expireTime, String userId) {
        this.jwtToken = jwtToken;
        this.expireTime = expireTime;
        this.userId = userId;
    }
}
