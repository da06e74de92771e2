/*
 * Login screen contract: request progress on and off, button enabling, going home, and showing a
 * failure reason.
 */
package com.syvotro.android.boot.login.ui;

public interface ILoginView {
    void startRequest();

    void endRequest();

    void disableButton();

    void enableButton();

    void gotoHome();

    void loginFailed(String reason);
}
