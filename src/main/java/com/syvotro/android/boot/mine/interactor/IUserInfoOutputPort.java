/*
 * Callbacks for loading user info: success with the UserInfoEntity, or failure with an error
 * message.
 */
package com.syvotro.android.boot.mine.interactor;

import com.syvotro.android.boot.mine.entity.UserInfoEntity;

public interface IUserInfoOutputPort {
    void getUserInfoSuccess(UserInfoEntity userInfo);

    void getUserInfoFailed(String errorMsg);
}
