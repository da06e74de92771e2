/*
 * Plain data holder for one dinner type, with its id and display name.
 */
package com.syvotro.android.boot.orderList.dto;

public class DinnerDto {

    /**
     * dinnerId : 12345678
     * dinnerName : 早餐1
     */

    public String dinnerId;
    public String dinnerName;
}
