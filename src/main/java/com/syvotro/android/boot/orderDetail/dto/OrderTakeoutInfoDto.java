/*
 * Holds takeout delivery data: address, eater name and mobile, and planned and actual arrival
 * times.
 */
package com.syvotro.android.boot.orderDetail.dto;

public class OrderTakeoutInfoDto {
    public String addressDetails;

    public String addressFullName;

    public String eaterMobile;

    public String eaterName;

    public String addressFullCode;

    public long actualArriveTime;

    public long planArriveTime;
}
