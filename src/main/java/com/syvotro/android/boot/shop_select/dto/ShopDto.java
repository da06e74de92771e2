/*
 * Plain record of one shop: a nullable Integer id and a name.
 */
package com.syvotro.android.boot.shop_select.dto;

/**
 * 可管理的门店
 */
public class ShopDto {
    public Integer shopId;
    public String shopName;
}
