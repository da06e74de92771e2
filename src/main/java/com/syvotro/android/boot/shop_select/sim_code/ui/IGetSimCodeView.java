/*
 * UI operations GetSimCodePresenter drives: request progress, result messages, code button state
 * and countdown value.
 */
package com.syvotro.android.boot.shop_select.sim_code.ui;

public interface IGetSimCodeView {
    void startRequest();

    void getSimCodeSuccess();

    void getSimCodeFailed(String errorMsg);

    void endRequest();

    void enableGetSimCodeButton();

    void disableGetSimCodeButton();

    void startCountdown(int countDownTime);
}
