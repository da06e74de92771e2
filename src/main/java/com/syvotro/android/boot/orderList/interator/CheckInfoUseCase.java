/*
 * Runs the three check-info lookups off the UI thread and reports back on it. Each public method
 * first posts startCheckInfo to the UI executor. It then runs the blocking gateway call on the
 * network executor and posts either the matching success callback or CheckInfoFailed. All three
 * methods share the isWorking flag, so shop, dinner and cabinet lookups do not overlap, and a call
 * made while one is running is dropped rather than queued.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderDetail.dto.CabinetDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.syvotro.android.boot.orderList.gateway.CheckInfoGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CheckInfoUseCase {

    private CheckInfoGateway gateway;
    private CheckInfoOutputIPort outputPort;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    /**
     * Set on the caller's thread and cleared on the network thread; one flag guards all three
     * lookups together.
     */
    private boolean isWorking;

    public CheckInfoUseCase(CheckInfoOutputIPort output) {
        gateway = new CheckInfoGateway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = output;
    }

    public void getShop(final Map para) {
        // A call made while busy returns with no callback at all, so the output port sees neither
        // a start nor a result for it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // false here, while getDinner and getCabinet pass true; this is the only difference in how
        // the three lookups start.
        uiExecutor.execute(() -> outputPort.startCheckInfo(false));
        taskExecutor.execute(() -> {
            final List<ShopDto> response = gateway.getShop(para);
            final String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                // A null list means failure. The message is read from the gateway when the
                // request finished, before the result is posted to the UI executor.
                if (response != null) {
                    outputPort.getShopSuccess(response);
                } else {
                    outputPort.CheckInfoFailed(errMsg);
                }

            });
            // Cleared after the result is posted, not after it is delivered, so a new lookup can
            // begin before the UI has handled this one's outcome.
            isWorking = false;
        });
    }

    /**
     * Same flow as getShop, but with hideLoading true and dinner types as the result.
     */
    public void getDinner(final Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startCheckInfo(true));
        taskExecutor.execute(() -> {
            final List<DinnerDto> response = gateway.getDinner(para);
            final String errMsg = response == null ? gateway.getErrMsg() : null;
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

    /**
     * Same flow as getDinner, but with the cabinet gateway call and getCabinetSuccess.
     */
    public void getCabinet(final Map para) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startCheckInfo(true));
        taskExecutor.execute(() -> {
            final List<CabinetDto> response = gateway.getCabinet(para);
            final String errMsg = response == null ? gateway.getErrMsg() : null;
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getCabinetSuccess(response);
                } else {
                    outputPort.CheckInfoFailed(errMsg);
                }

            });
            isWorking = false;
        });
    }


}
