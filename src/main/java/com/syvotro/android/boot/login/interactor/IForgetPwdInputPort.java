/*
 * Use-case entry that starts a password reset from mobile, mobile code and new password.
 */
package com.syvotro.android.boot.login.interactor;

public interface IForgetPwdInputPort {
    void forgetPwd(String mobile, String mobileCode, String pwd);
}
