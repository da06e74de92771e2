/*
 * Callbacks for the password reset: request start, success, and failure with an error message.
 */
package com.syvotro.android.boot.login.interactor;

public interface IForgetPwdOutputPort {
    void startRequest();

    void getForgetPwdSuccess();

    void getForgetPwdFailed(String errMsg);
}
