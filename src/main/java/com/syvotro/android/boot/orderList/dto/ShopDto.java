/*
 * Data holder for one shop, with its id and display name.
 */
package com.syvotro.android.boot.orderList.dto;

public class ShopDto {

    /**
     * shopId : 12345678
     * shopName : string
     */

    public String shopId;
    public String shopName;
}
