/*
 * Port that fetches account info with no arguments, returning an AcountInfoResponse.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.entity.AcountInfoResponse;

public interface IGetAcountInfoHttpGateway {
    AcountInfoResponse getAcountInfo();
}
