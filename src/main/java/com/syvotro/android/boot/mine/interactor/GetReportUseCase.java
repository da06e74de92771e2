/*
 * Runs a report fetch off the UI thread and delivers the outcome back on it. getReport first posts
 * startGetReport, then calls GetReportGateway on the network executor. It then posts success or
 * failure to the output port, passing isToday through unchanged.
 */
package com.syvotro.android.boot.mine.interactor;

import com.syvotro.android.boot.mine.dto.ReportDto;
import com.syvotro.android.boot.mine.gateway.GetReportGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetReportUseCase {

    private GetReportGateway gateway;

    /**
     * Guards against overlapping requests; a call made while one is running is dropped, not
     * queued.
     */
    private boolean isWorking;

    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    private GetReportOutputPort outputPort;

    public GetReportUseCase(GetReportOutputPort output) {
        gateway = new GetReportGateway();
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        outputPort = output;
    }

    public void getReport(Map para, Map takeOut, boolean isToday) {

        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> {
            outputPort.startGetReport();
        });
        taskExecutor.execute(() -> {
            List<ReportDto> response = gateway.getReport(para, takeOut);
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.GetReportSuccess(response, isToday);
                } else {
                    // The message is read only when this UI task runs, from the gateway's shared
                    // errMsg field.
                    outputPort.GetReportFailed(gateway.getErrMsg());
                }
            });
            // Cleared on the network thread after the result is posted, so a new request can start
            // before the UI has shown the previous result.
            isWorking = false;
        });
    }
}
