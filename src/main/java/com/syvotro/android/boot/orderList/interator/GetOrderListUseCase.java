/*
 * Loads the order list in the background. getOrderList posts startGetOrderList to the UI executor
 * and calls the gateway on the network executor. It then posts getOrderListSuccess with the
 * orders, or getOrderListFailed with the gateway's message. Calls made while a load is running are
 * dropped by isWorking and receive no callback.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.gateway.GetOrderListGatway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetOrderListUseCase {

    private GetOrderListGatway gateway;
    private IOrderListOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    private boolean isWorking;

    public GetOrderListUseCase(IOrderListOutputPort output) {
        gateway = new GetOrderListGatway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = output;
    }

    public void getOrderList(final Map para) {
        // A busy call returns silently, so the port receives no start or result for it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startGetOrderList());
        taskExecutor.execute(() -> {
            final List<OrderDto> response = gateway.getShops(para);
            // Captured on the worker thread before switching threads, so the UI callback receives
            // this request's message rather than a later one.
            final String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getOrderListSuccess(response);
                } else {
                    outputPort.getOrderListFailed(errMsg);
                }

            });
            // Reset on the worker thread once the result is posted, which can happen before the UI
            // callback has run.
            isWorking = false;
        });
    }
}
