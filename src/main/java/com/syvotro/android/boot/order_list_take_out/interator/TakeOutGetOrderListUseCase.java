/*
 * Loads the order list through the gateway on the network executor and reports to
 * TakeOutIOrderListOutputPort on the UI executor. The port gets startGetOrderList first, then
 * either getOrderListSuccess with the list or getOrderListFailed with the gateway's error text. A
 * call made while a load is running returns silently because of the isWorking flag.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.order_list_take_out.gateway.TakeOutGetOrderListGatway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class TakeOutGetOrderListUseCase {
    private TakeOutGetOrderListGatway gateway;
    private TakeOutIOrderListOutputPort outputPort;
    private boolean isWorking;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    public TakeOutGetOrderListUseCase(TakeOutIOrderListOutputPort output) {
        gateway = new TakeOutGetOrderListGatway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        outputPort = output;
    }

    public void getOrderList(Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(()->outputPort.startGetOrderList());
        taskExecutor.execute(() -> {
                    List<OrderDto> response = gateway.getOrderList(para);
                    // A null list means failure. The message is captured here, on the network
                    // thread, before the UI callback runs.
                    String errMsg = response == null ? gateway.getErrMsg() : null;
                    uiExecutor.execute(() -> {
                        if (response != null) {
                            outputPort.getOrderListSuccess(response);
                        } else {
                            outputPort.getOrderListFailed(errMsg);
                        }
                    });
                    // Cleared after the result is queued on the UI executor, not after it is
                    // delivered.
                    isWorking = false;

                }
        );
    }
}
