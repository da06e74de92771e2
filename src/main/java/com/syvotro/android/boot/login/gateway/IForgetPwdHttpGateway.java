/*
 * Port that resets a password from mobile, mobile code and new password, returning a success
 * boolean.
 */
package com.syvotro.android.boot.login.gateway;

public interface IForgetPwdHttpGateway {
    boolean forgetPwd(String mobile, String mobileCode, String newPassword);
}
