/*
 * Result of an account-info request: success flag, error message and account entity.
 */
package com.syvotro.android.boot.login.entity;

public class AcountInfoResponse {
    public boolean success;
    public String errorMsg;
    public AcountInfoEntity acountInfo;
}
