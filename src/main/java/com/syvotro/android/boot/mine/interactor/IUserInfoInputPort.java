/*
 * Use-case entry that starts loading user info by supplier id and supplier user id.
 */
package com.syvotro.android.boot.mine.interactor;

public interface IUserInfoInputPort {
    void getUserInfo(String supplierId, String supplierUserId);
}
