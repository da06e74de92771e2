/*
 * Callbacks from GetSimCodeUseCase, each run on its UI executor: start, success, failure.
 */
package com.syvotro.android.boot.shop_select.sim_code.interactor;

public interface IGetSimCodeOutputPort {
    void startRequest();

    void getSimCodeSuccess();

    void getSimCodeFailed(String errorMsg);
}
