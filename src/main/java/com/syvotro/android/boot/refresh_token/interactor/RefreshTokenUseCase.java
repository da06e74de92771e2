/*
 * Runs one token refresh at a time. refreshToken posts startRequesting to the response executor,
 * calls the gateway on the task executor, and then posts succeed or failed back. The caller
 * supplies both executors and the output port.
 */
package com.syvotro.android.boot.refresh_token.interactor;

import com.syvotro.android.boot.refresh_token.gateway.RefreshTokenGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RefreshTokenUseCase {

    private RefreshTokenOutputPort outputPort;
    private RefreshTokenGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public RefreshTokenUseCase(RefreshTokenGateway gateway,
                               ExecutorService taskExecutor,
                               Executor responseHandler,
                               RefreshTokenOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void refreshToken(String token) {
        // A call made while a refresh is in flight is dropped without any callback to the output
        // port.
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                RefreshTokenResponse response = gateway.refreshToken(token);

                if(response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.token));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway is reported through failed with its message,
                // which can be null.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

}
