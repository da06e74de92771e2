/*
 * Performs three order actions on the network executor: delivery, asking to put a meal in, and
 * completing the put-meal step. Each action calls the gateway and reports to
 * TakeOutOrderActionOutputPort on the UI executor. Each public method follows the same steps:
 * return if an action is running, set the busy flag, post startOrderAction, run the gateway call
 * with the caller's map and isBatch flag, then post success or failure. One busy flag covers all
 * three actions, so a second call of any kind is dropped until the first has queued its result.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.order_list_take_out.gateway.TakeOutOrderActionGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class TakeOutOrderActionUseCase {
    private TakeOutOrderActionGateway gateway;
    private TakeOutOrderActionOutputPort outputPort;
    /**
     * Volatile so that the reset made on the network thread is visible to later callers. The
     * synchronized methods make the check and the set of this flag one step among callers.
     */
    private volatile boolean isWorking;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    public TakeOutOrderActionUseCase(TakeOutOrderActionOutputPort output) {
        gateway = new TakeOutOrderActionGateway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        outputPort = output;
    }

    public synchronized void sendOrder(Map para,boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(()->outputPort.startOrderAction());
        taskExecutor.execute(() -> {
                    boolean response =  gateway.sendOrder(para,isBatch);
                    uiExecutor.execute(() -> {
                        if (response) {
                            outputPort.deliverSuccess();
                        } else {
                            // Here, and in the other two actions, the error text is read inside
                            // the UI callback. It is therefore whatever the gateway holds when
                            // that callback runs.
                            outputPort.deliverFailed(gateway.getErrMsg());
                        }
                    });
                    isWorking = false;

                }
        );
    }

    public synchronized void wantPutMeal(Map para,boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(()->outputPort.startOrderAction());
        taskExecutor.execute(() -> {
                    List<OrderDto> response =  gateway.wantPutMeal(para,isBatch);
                    uiExecutor.execute(() -> {
                        if (response != null) {
                            outputPort.pudFoodSuccess(response);
                        } else {
                            outputPort.pudFoodFailed(gateway.getErrMsg());
                        }
                    });
                    isWorking = false;

                }
        );
    }

    public synchronized void completePutMeal(Map para,boolean isBatch) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(()->outputPort.startOrderAction());
        taskExecutor.execute(() -> {
                    boolean response =  gateway.completePutMeal(para,isBatch);
                    uiExecutor.execute(() -> {
                        if (response) {
                            outputPort.completePutFoodSuccess();
                        } else {
                            outputPort.completePutFoodFailed(gateway.getErrMsg());
                        }
                    });
                    isWorking = false;

                }
        );
    }
}
