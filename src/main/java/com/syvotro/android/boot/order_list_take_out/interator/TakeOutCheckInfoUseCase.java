/*
 * Runs one of three lookups (shops, dinners or delivery addresses) on the network executor and
 * reports to the output port on the UI executor. Each public method takes the same path: return if
 * a request is already running, mark busy, post startCheckInfo, call the gateway off the UI
 * thread, then post either the list or the gateway's error message. The three methods share one
 * isWorking flag, so while any lookup is in flight, a call to any of them returns at once and does
 * not notify the port.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.syvotro.android.boot.order_list_take_out.gateway.TakeOutCheckInfoGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class TakeOutCheckInfoUseCase {
    private TakeOutCheckInfoGateway gateway;
    private TakeOutCheckInfoOutputIPort outputPort;
    /**
     * Busy flag shared by all three lookups. It is set on the calling thread and cleared on the
     * network thread once the result callback has been queued, not once it has run.
     */
    private boolean isWorking;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    public TakeOutCheckInfoUseCase(TakeOutCheckInfoOutputIPort output) {
        gateway = new TakeOutCheckInfoGateway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        outputPort = output;
    }

    public void getShop(Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startCheckInfo(false));
        taskExecutor.execute(() -> {
            List<ShopDto> response = gateway.getShop(para);
            // A null list is the only failure signal. The error text is read here on the network
            // thread, right after the failed call, so the UI callback gets the message from this
            // request.
            String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getShopSuccess(response);
                } else {
                    outputPort.CheckInfoFailed(errMsg);
                }
            });

            isWorking = false;
        });
    }

    public void getDinner(Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startCheckInfo(true));
        taskExecutor.execute(() -> {
            List<DinnerDto> response = gateway.getDinner(para);
            String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getDinnerSuccess(response);
                } else {
                    outputPort.CheckInfoFailed(errMsg);
                }
            });
            isWorking = false;
        });
    }

    public void getAddress(Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startCheckInfo(true));
        taskExecutor.execute(() -> {
            List<AddressDto> response = gateway.getAddress(para);
            String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getAddressSuccess(response);
                } else {
                    outputPort.CheckInfoFailed(errMsg);
                }
            });
            isWorking = false;
        });
    }
}
