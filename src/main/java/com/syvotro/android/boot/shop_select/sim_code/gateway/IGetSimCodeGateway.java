/*
 * Requests a verification code; GetSimCodeUseCase reads an empty result as success.
 */
package com.syvotro.android.boot.shop_select.sim_code.gateway;

public interface IGetSimCodeGateway {
    String getSimCode(String phoneNumber);
}
