/*
 * Loads shop analysis rows for an organisation id and a pair of start and end date strings, one
 * request at a time. The start and result callbacks run on the UI executor, and the gateway
 * request runs on the network executor.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetShopAnalysisGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ShopAnalysisUseCase implements IShopAnalysisInputPort {
    private HttpGetShopAnalysisGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IShopAnalysisOutputPort outputPort;

    private volatile boolean isWorking;

    public ShopAnalysisUseCase(HttpGetShopAnalysisGateway gateway, IShopAnalysisOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void getShopAnalysisData(String orgId, String startDate, String endDate) {
        // Checking and setting the flag under the lock gives simultaneous callers a consistent
        // view of it; a call arriving while busy returns without any start or result callback.
        synchronized (this) {
            if (isWorking) {
                return;
            }
            isWorking = true;
        }
        uiExecutor.execute(() -> {
            outputPort.startGetShopAnalysis();
        });
        taskExecutor.execute(() -> {
            List<ReportDataAnalysisResEntity> response = gateway.getShopAnalysis(orgId,startDate,endDate);
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getShopAnalysisSuccess(response);
                } else {
                    outputPort.getShopAnalysisFailed(gateway.getErrMsg());
                }
            });
            // The worker resets the flag after queuing the UI result, so the next request is
            // accepted from that point on.
            isWorking = false;
        });
    }
}
