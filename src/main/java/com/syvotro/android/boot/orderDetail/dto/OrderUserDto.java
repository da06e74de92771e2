/*
 * Holds a single mobile number for a user attached to an order.
 */
package com.syvotro.android.boot.orderDetail.dto;

public class OrderUserDto {
    public String mobile;
}
