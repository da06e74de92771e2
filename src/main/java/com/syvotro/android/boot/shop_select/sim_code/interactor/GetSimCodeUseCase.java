/*
 * Runs the verification-code request on the injected task executor and delivers the outcome on the
 * injected UI executor. startRequest is queued first. An empty gateway result then leads to
 * getSimCodeSuccess, and any other string to getSimCodeFailed with that string as the message.
 */
package com.syvotro.android.boot.shop_select.sim_code.interactor;

import com.syvotro.android.boot.shop_select.sim_code.gateway.IGetSimCodeGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetSimCodeUseCase implements IGetSimCodeInputPort {
    private boolean isWorking;
    private IGetSimCodeGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IGetSimCodeOutputPort outputPort;

    public GetSimCodeUseCase(IGetSimCodeGateway gateway, ExecutorService taskExecutor, Executor uiExecutor, IGetSimCodeOutputPort outputPort) {
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.uiExecutor = uiExecutor;
        this.outputPort = outputPort;
    }

    @Override
    public void getSimCode(String phoneNumber) {
        // Calls made while a request is in flight are ignored; isWorking is reset only after the
        // result callback has been queued.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> {
            outputPort.startRequest();
        });
        taskExecutor.execute(() -> {
            final String result = gateway.getSimCode(phoneNumber);
            if (result.isEmpty()) {
                uiExecutor.execute(() -> outputPort.getSimCodeSuccess());
            } else {
                uiExecutor.execute(() -> outputPort.getSimCodeFailed(result));
            }
            isWorking = false;
        });
    }
}
