/*
 * Runs the logout request off the UI thread and reports its result back on the UI thread. Each
 * call first tells the output port that the request started. The gateway call then runs on the
 * network executor. Success, or failure with the gateway's stored message, is posted through the
 * UI executor.
 */
package com.syvotro.android.boot.exit.interactor;

import com.syvotro.android.boot.exit.gateway.HttpExitListRecordGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ExitListRecordsUseCase  implements ExitListInputPort{
    private HttpExitListRecordGateway mGateway;
    private ExitListOutputPort mOutputPort;
    /**
     * The flag is volatile because it is set on the calling thread and cleared on a network
     * thread.
     */
    private volatile boolean isWorking = false;
    private ExecutorService mTaskExecutor;
    private Executor mResponseHandler;

    public ExitListRecordsUseCase(HttpExitListRecordGateway gateway, ExitListOutputPort outputPort) {
        mGateway = gateway;
        mTaskExecutor = ExecutorProvider.getInstance().networkExecutor();
        mResponseHandler = ExecutorProvider.getInstance().uiExecutor();
        mOutputPort = outputPort;
    }

    @Override
    public void toExitList(String token) {
        // Calls made while a request is still running are dropped, not queued.
        if (isWorking) {
            return;
        }
        isWorking = true;
        mOutputPort.startRequest();
        mTaskExecutor.submit(() -> {
            boolean isSuccess = mGateway.toGetExitList(token);
            if (isSuccess) {
                mResponseHandler.execute(() -> mOutputPort.getExitListSuccess());
            } else {
                mResponseHandler.execute(() -> mOutputPort.getExitListFailed(mGateway.getmErrorMessage()));
            }
            isWorking = false;
        });
    }
}
