/*
 * Fetches business report entries for a list of shop ids and a type byte, one request at a time. A
 * busy flag rejects overlapping calls, the start notice and the result callbacks run on the UI
 * executor, and the gateway request runs on the network executor.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.ReportBusinessResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetReportBusinessGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ReportBusinessUseCase implements IReportBusinessInputPort {
    private HttpGetReportBusinessGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IReportBusinessOutputPort outputPort;

    private volatile boolean isWorking;

    public ReportBusinessUseCase(HttpGetReportBusinessGateway gateway, IReportBusinessOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void getReportBusiness(List<Integer> shopIdList, Byte type) {
        // Only the check-and-set is locked, so the executor hand-offs below run outside the
        // monitor while the flag still keeps a second call out.
        synchronized (this) {
            if (isWorking) {
                return;
            }
            isWorking = true;
        }
        uiExecutor.execute(() -> {
            outputPort.startGetReportBusiness();
        });
        taskExecutor.execute(() -> {
            List<ReportBusinessResEntity> response = gateway.getReportBusiness(shopIdList,type);
            uiExecutor.execute(() -> {
                // A null response means failure, and the gateway's stored error message is
                // reported instead.
                if (response != null) {
                    outputPort.getReportBusinessSuccess(response);
                } else {
                    outputPort.getReportBusinessFailed(gateway.getErrMsg());
                }
            });
            isWorking = false;
        });
    }
}
