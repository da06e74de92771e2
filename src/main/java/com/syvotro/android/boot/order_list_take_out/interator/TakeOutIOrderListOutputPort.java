/*
 * Callbacks for loading the order list: a start signal, then either the loaded orders or a failure
 * message.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public interface TakeOutIOrderListOutputPort {
    void  startGetOrderList();
    void getOrderListSuccess(List<OrderDto> orderDtoList);
    void getOrderListFailed(String failedMsg);
}
