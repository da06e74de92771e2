/*
 * Callbacks for the three order actions. startOrderAction comes before each one. The deliver,
 * pudFood and completePutFood pairs then report the outcome of sendOrder, wantPutMeal and
 * completePutMeal respectively.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public interface OrderActionOutputPort {

    /**
     * 开始操作
     */
    void startOrderAction();

    void deliverSuccess();

    void deliverFailed(String msg);

    /**
     * Receives the orders returned by the put-meal request.
     */
    void pudFoodSuccess(List<OrderDto> orderDto);

    void pudFoodFailed(String msg);

    void completePutFoodSuccess();

    void completePutFoodFailed(String msg);

}
