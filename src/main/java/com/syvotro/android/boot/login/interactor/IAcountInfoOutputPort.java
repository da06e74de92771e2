/*
 * Callbacks for fetching account info: start, success carrying the AcountInfoEntity, and failure
 * carrying an error message string.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.entity.AcountInfoEntity;

public interface IAcountInfoOutputPort {
    void startGetAcountInfo();

    void getAcountInfoSuccess(AcountInfoEntity acountInfoEntity);

    void getUserInfoFailed(String errorMsg);
}
