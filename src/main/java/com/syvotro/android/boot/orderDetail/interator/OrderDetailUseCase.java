/*
 * Runs one order-detail fetch at a time. It posts the start signal to the UI executor, calls the
 * gateway on the network executor, then posts success or failure back to the UI executor.
 * isWorking drops any call made while a fetch is in flight, and it is cleared on the network
 * thread just after the result is posted, not after the callback has run.
 */
package com.syvotro.android.boot.orderDetail.interator;

import com.syvotro.android.boot.orderDetail.dto.OrderDetailDto;
import com.syvotro.android.boot.orderDetail.gateway.GetOrderDetailGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OrderDetailUseCase {

    private boolean isWorking;
    private OrderDetailOutputPort outputPort;
    private GetOrderDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    public OrderDetailUseCase(OrderDetailOutputPort output) {
        gateway=new GetOrderDetailGateway();
        taskExecutor= ExecutorProvider.getInstance().networkExecutor();
        uiExecutor= ExecutorProvider.getInstance().uiExecutor();
        outputPort=output;
    }

    public void getOrderDetail(Map para){
        if (isWorking){
            return;
        }
        isWorking=true;
        uiExecutor.execute(()->{
            outputPort.startGetOrderDetail();
        });
        taskExecutor.execute(()->{
            OrderDetailDto response=gateway.getOrderDetail(para);
            uiExecutor.execute(()->{
                if (response!=null){
                    outputPort.getOrderDetailSuccess(response);
                }else {
                    // A null response is the gateway's failure signal, so its stored message is
                    // forwarded.
                    outputPort.getOrderDetailFailed(gateway.getErrMsg());
                }
            });
            isWorking=false;
        });
    }
}
