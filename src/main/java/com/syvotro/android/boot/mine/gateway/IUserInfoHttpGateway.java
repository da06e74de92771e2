/*
 * Port that fetches one user's UserInfoEntity by supplier id and supplier user id.
 */
package com.syvotro.android.boot.mine.gateway;

import com.syvotro.android.boot.mine.entity.UserInfoEntity;

public interface IUserInfoHttpGateway {
    UserInfoEntity getUserInfo(String supplierId, String supplierUserId);
}
