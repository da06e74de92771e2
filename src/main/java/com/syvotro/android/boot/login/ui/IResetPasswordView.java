/*
 * Reset-password screen contract whose two methods enable or disable its button.
 */
package com.syvotro.android.boot.login.ui;

public interface IResetPasswordView {
    void enableButton();

    void disableButton();
}
