/*
 * Wraps the order list carried in the take-out order list response.
 */
package com.syvotro.android.boot.order_list_take_out.dto;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public class TakeOutOrderListDto {
    public List<OrderDto> list;
}
