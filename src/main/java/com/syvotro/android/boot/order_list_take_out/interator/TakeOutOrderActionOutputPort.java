/*
 * Callbacks for three order actions, each preceded by startOrderAction. The put-food success
 * carries the orders the gateway returned, while the other two successes carry nothing.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public interface TakeOutOrderActionOutputPort {
    void startOrderAction();

    void deliverSuccess();

    void deliverFailed(String failedMsg);

    void pudFoodSuccess(List<OrderDto> orderList);

    void pudFoodFailed(String failedMsg);

    void completePutFoodSuccess();

    void completePutFoodFailed(String failedMsg);
}
