/*
 * Home data progress: a start notice, then the entity on success or an error message.
 */
package com.syvotro.android.boot.home.interactor;

import com.syvotro.android.boot.home.entity.HomeDataEntity;

public interface IHomeDataOutputPort {
    void startGetHomeData();

    void getHomeDataSuccess(HomeDataEntity response);

    void getHomeDataFailed(String errorMsg);
}
