/*
 * Holds the code of one cabinet grid assigned to an order.
 */
package com.syvotro.android.boot.orderDetail.dto;

public class GridDto {
    public String cabinetGridCode;
}
