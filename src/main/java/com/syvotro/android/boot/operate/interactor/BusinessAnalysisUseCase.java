/*
 * Runs one business-analysis fetch at a time: it marks itself busy, tells the output port on the
 * UI executor that loading started, calls the blocking gateway on the network executor, and posts
 * either the response or the gateway's error message back to the UI executor. A call made while
 * busy is dropped with no callback.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.BusinessAnalysisDataResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetBusinessAnalysisGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BusinessAnalysisUseCase implements IBusinessAnalysisInputPort {
    private HttpGetBusinessAnalysisGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IBusinessAnalysisOutputPort outputPort;

    /**
     * Volatile because the worker thread resets it outside the monitor.
     */
    private volatile boolean isWorking;

    public BusinessAnalysisUseCase(HttpGetBusinessAnalysisGateway gateway, IBusinessAnalysisOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public synchronized void getBusinessAnalysis() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> {
            outputPort.startGetBusinessAnalysis();
        });
        taskExecutor.execute(() -> {
            BusinessAnalysisDataResEntity response = gateway.getBusinessAnalysis();
            uiExecutor.execute(() -> {
                // A null response is the only failure signal, and the message reported then comes
                // from the gateway.
                if (response != null) {
                    outputPort.getBusinessAnalysisSuccess(response);
                } else {
                    outputPort.getBusinessAnalysisFailed(gateway.getErrMsg());
                }
            });
            isWorking = false;
        });
    }
}
