/*
 * Callbacks for loading shops: start, success with a ShopEntity list, or failure with an error
 * message.
 */
package com.syvotro.android.boot.shop_select.interactor;

import com.syvotro.android.boot.shop_select.entity.ShopEntity;

import java.util.List;

public interface IShopOutputPort {
    void startGetShops();

    void getShopsSuccess(List<ShopEntity> response);

    void getShopsFailed(String errorMsg);
}
