/*
 * Blocking fetch of today's home figures as an entity.
 */
package com.syvotro.android.boot.home.gateway;

import com.syvotro.android.boot.home.entity.HomeDataEntity;

public interface IGetHomeDataHttpGateway {
    HomeDataEntity getHomeData();
}
