/*
 * Entity copy of a ShopDto's id and name; isSelected starts false because the constructor leaves
 * it unset.
 */
package com.syvotro.android.boot.shop_select.entity;

import com.syvotro.android.boot.shop_select.dto.ShopDto;

/**
 * 门店；isSelected为界面上是否选中
 */
public class ShopEntity {
    public Integer shopId;
    public String shopName;
    public boolean isSelected;

    public ShopEntity(ShopDto dto) {
        shopId = dto.shopId;
        shopName = dto.shopName;
    }
}
