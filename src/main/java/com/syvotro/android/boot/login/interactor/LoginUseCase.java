/*
 * Logs a user in with two network steps: the login request, then an account-info request. Each
 * step runs on the task executor, and its result is handled on the UI executor. Between the two
 * steps, on the UI thread, the output port stores the auth header and the login details, so the
 * account-info request is queued only after the header is in place. The user reaches home only
 * when both steps succeed, and a failure in either step reports loginFailed.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.entity.AcountInfoResponse;
import com.syvotro.android.boot.login.entity.LoginResponse;
import com.syvotro.android.boot.login.gateway.IGetAcountInfoHttpGateway;
import com.syvotro.android.boot.login.gateway.ILoginHttpGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class LoginUseCase implements ILoginInputPort {

    private volatile boolean isWorking;
    private ILoginHttpGateway gateway;
    private IGetAcountInfoHttpGateway acountInfoGateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private ILoginOutputPort outputPort;
    private boolean isFromStart;

    public LoginUseCase(ILoginHttpGateway gateway, IGetAcountInfoHttpGateway httpGateway, ExecutorService taskExecutor, Executor uiExecutor, ILoginOutputPort outputPort, boolean isFromStart) {
        this.gateway = gateway;
        this.acountInfoGateway = httpGateway;
        this.taskExecutor = taskExecutor;
        this.uiExecutor = uiExecutor;
        this.outputPort = outputPort;
        this.isFromStart = isFromStart;
    }

    @Override
    public void login(String userCode, String password, String sessionKey, String position, String supplierCode) {
        // Repeated taps are ignored while the flag is set. It clears once the login result is
        // queued to the UI executor, which happens before the account-info step runs.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startRequest());
        taskExecutor.execute(() -> {
            final LoginResponse response = gateway.login(userCode, password, sessionKey, position, supplierCode);
            uiExecutor.execute(() -> {
                if (response.success) {
                    outputPort.setHttpHeader(response);
                    outputPort.saveLoginInfo(userCode, password);
                    taskExecutor.execute(() -> {
                        AcountInfoResponse acountInfoResponse = acountInfoGateway.getAcountInfo();
                        if (acountInfoResponse.success) {
                            uiExecutor.execute(() -> outputPort.gotoHome());
                        } else {
                            uiExecutor.execute(() -> outputPort.loginFailed(acountInfoResponse.errorMsg));
                        }
                    });

                } else {
                    // A failed login skips the account-info step entirely.
                    outputPort.loginFailed(response.errorMsg);
                }
            });
            isWorking = false;
        });
    }

}
