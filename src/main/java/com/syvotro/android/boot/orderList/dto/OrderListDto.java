/*
 * Wrapper whose list field carries the orders of one order-list reply.
 */
package com.syvotro.android.boot.orderList.dto;

import java.util.List;

public class OrderListDto {
    public List<OrderDto> list;
}
