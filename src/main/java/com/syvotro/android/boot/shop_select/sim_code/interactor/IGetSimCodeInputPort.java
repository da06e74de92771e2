/*
 * Entry point the UI calls to request a verification code for a phone number.
 */
package com.syvotro.android.boot.shop_select.sim_code.interactor;

public interface IGetSimCodeInputPort {
    void getSimCode(String phoneNumber);
}
