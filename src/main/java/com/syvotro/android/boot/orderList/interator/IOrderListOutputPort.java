/*
 * Callbacks for an order-list load, invoked on the UI executor. startGetOrderList comes first,
 * then either success or failure.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public interface IOrderListOutputPort {
    /**
     * 开始获取订单
     */
    void startGetOrderList();


    /**
     * Receives the list field of the parsed reply, which is never null here.
     */
    void getOrderListSuccess(List<OrderDto> orderDto);


    /**
     * 获取订单失败
     */
    void getOrderListFailed(String msg);


}
