/*
 * Callbacks a caller implements to hear when a detail request starts, succeeds or fails.
 */
package com.syvotro.android.boot.orderDetail.interator;

import com.syvotro.android.boot.orderDetail.dto.OrderDetailDto;

public interface OrderDetailOutputPort {

    void startGetOrderDetail();

    void getOrderDetailSuccess(OrderDetailDto response);

    void getOrderDetailFailed(String errorMsg);
}
