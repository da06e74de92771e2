/*
 * Resets a password from a mobile number, a verification code and a new password. The gateway call
 * runs on the network executor, and the result is reported through the output port on the UI
 * executor. The gateway returns only a boolean, so the failure message is read back from the
 * gateway afterwards.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.gateway.HttpForgetPwdGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ForgetPwdUseCase implements IForgetPwdInputPort {

    private volatile boolean isWorking;
    private HttpForgetPwdGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IForgetPwdOutputPort outputPort;

    public ForgetPwdUseCase(HttpForgetPwdGateway gateway, IForgetPwdOutputPort outputPort) {
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void forgetPwd(String mobile, String mobileCode, String pwd) {
        // A call made while a reset is still running is dropped, not queued. The flag clears on
        // the network thread once the result has been handed to the UI executor.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startRequest());
        taskExecutor.execute(() -> {
            boolean response = gateway.forgetPwd(mobile, mobileCode, pwd);
            uiExecutor.execute(() -> {
                if (response) {
                    outputPort.getForgetPwdSuccess();
                } else {
                    outputPort.getForgetPwdFailed(gateway.getErrorMsg());
                }
            });
            isWorking = false;
        });
    }
}
