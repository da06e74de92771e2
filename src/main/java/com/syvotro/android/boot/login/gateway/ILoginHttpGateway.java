/*
 * Login contract implemented by HttpLoginGateway and HttpLoginV2Gateway: take credentials plus
 * session key, position and supplier code, and return a LoginResponse.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.entity.LoginResponse;

public interface ILoginHttpGateway {
    LoginResponse login(String userCode, String password, String sessionKey, String position, String supplierCode);
}
