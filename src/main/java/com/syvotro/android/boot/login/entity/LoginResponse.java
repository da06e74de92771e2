/*
 * Result of a login request: success flag, error message and the UserInfo account.
 */
package com.syvotro.android.boot.login.entity;

import com.syvotro.android.boot.entity.UserInfo;

public class LoginResponse {
    public boolean success;
    public String errorMsg;
    public UserInfo account;
}
