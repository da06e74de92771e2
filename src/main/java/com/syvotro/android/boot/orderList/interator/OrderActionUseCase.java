/*
 * Runs the send, want-put-meal and complete-put-meal actions on the network executor and reports
 * them on the UI executor. Each action posts a start callback, makes the gateway call and then
 * posts the result. A single volatile isWorking flag covers all three actions, so a call made
 * while one is in flight is dropped with no callback. Failure messages are read from the gateway
 * inside the UI task, not captured on the worker thread.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.gateway.OrderActionGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OrderActionUseCase {


    private OrderActionGateway gateway;
    private OrderActionOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    /**
     * Written on the caller's thread and cleared on the network thread; volatile makes the clear
     * visible to the next caller.
     */
    private volatile boolean isWorking;

    public OrderActionUseCase(OrderActionOutputPort output) {
        gateway = new OrderActionGateway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = output;
    }


    public void sendOrder(final Map para, boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startOrderAction());
        taskExecutor.execute(() -> {
            // isBatch is effectively final, so the lambda can capture it; it selects the single or
            // batch endpoint.
            final boolean response = gateway.sendOrder(para, isBatch);
            uiExecutor.execute(() -> {
                if (response) {
                    outputPort.deliverSuccess();
                } else {
                    // getErrMsg runs when the UI task executes, so it returns whatever the
                    // gateway's shared errMsg holds at that moment.
                    outputPort.deliverFailed(gateway.getErrMsg());
                }

            });
            isWorking = false;
        });
    }

    /**
     * A null list from the gateway is treated as failure; otherwise the returned orders go to
     * pudFoodSuccess.
     */
    public void wantPutMeal(final Map para, boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startOrderAction());
        taskExecutor.execute(() -> {
            final List<OrderDto> response = gateway.wantPutMeal(para, isBatch);
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.pudFoodSuccess(response);
                } else {
                    outputPort.pudFoodFailed(gateway.getErrMsg());
                }

            });
            isWorking = false;
        });

    }


    public void completePutMeal(final Map para, boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startOrderAction());
        taskExecutor.execute(() -> {
            final boolean response = gateway.completePutMeal(para, isBatch);
            uiExecutor.execute(() -> {
                if (response) {
                    outputPort.completePutFoodSuccess();
                } else {
                    outputPort.completePutFoodFailed(gateway.getErrMsg());
                }
            });
            // Like the other actions, the flag is cleared right after posting the result, before
            // the UI callback is known to have run.
            isWorking = false;
        });
    }
}
