/*
 * Port that fetches the list of shops as ShopEntity objects.
 */
package com.syvotro.android.boot.shop_select.gateway;

import com.syvotro.android.boot.shop_select.entity.ShopEntity;

import java.util.List;

public interface IGetShopsHttpGateway {
    List<ShopEntity> getShops();
}
