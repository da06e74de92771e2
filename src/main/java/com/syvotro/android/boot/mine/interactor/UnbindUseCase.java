/*
 * Runs an unbind request on the network executor and reports it on the UI executor: startRequest
 * first, then unbindSuccess or unbindFailed. The isWorking flag drops any call that arrives while
 * a request is still in flight.
 */
package com.syvotro.android.boot.mine.interactor;

import com.syvotro.android.boot.mine.gateway.HttpUnbindGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UnbindUseCase implements IUnbindInputPort {

    private HttpUnbindGateway gateway;

    private boolean isWorking;

    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    private IUnbindOutputPort outputPort;

    public UnbindUseCase(HttpUnbindGateway gateway, IUnbindOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void unbind(String supplierId, String supplierUserId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> {
            outputPort.startRequest();
        });
        taskExecutor.execute(() -> {
            boolean success =  gateway.unbind(supplierId, supplierUserId);
            // The message is fetched only for a failure; on success null is passed along and never
            // used.
            String errorMsg = success ? null : gateway.getErrorMsg();
            uiExecutor.execute(() -> {
                if (success) {
                    outputPort.unbindSuccess();
                } else {
                    // Captured right after this call's gateway request finished, so it carries this
                    // failure's message.
                    outputPort.unbindFailed(errorMsg);
                }
            });
            // Reset after the result is posted, so the next unbind can proceed. If the gateway
            // call throws, this line is never reached and later calls keep returning early.
            isWorking = false;
        });
    }
}
