/*
 * Loads a user profile on the network executor, then hands either the UserInfoEntity or the
 * gateway's error message to the output port on the UI executor. Unlike the other use cases here,
 * it sends no start notification before the request.
 */
package com.syvotro.android.boot.mine.interactor;

import com.syvotro.android.boot.mine.entity.UserInfoEntity;
import com.syvotro.android.boot.mine.gateway.HttpUserInfoGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UserInfoUseCase implements IUserInfoInputPort {

    private HttpUserInfoGateway gateway;

    /**
     * Set while a request is in flight; calls made in that window return without sending a request
     * or receiving a callback.
     */
    private boolean isWorking;

    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    private IUserInfoOutputPort outputPort;

    public UserInfoUseCase(HttpUserInfoGateway gateway, IUserInfoOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void getUserInfo(String supplierId, String supplierUserId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        taskExecutor.execute(() -> {
            UserInfoEntity response =  gateway.getUserInfo(supplierId, supplierUserId);
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getUserInfoSuccess(response);
                } else {
                    // The message is read from the gateway's field when this UI task runs, not
                    // when the request ended.
                    outputPort.getUserInfoFailed(gateway.getErrorMsg());
                }
            });
            // Reset after posting, so the UI task may still be pending when the next getUserInfo
            // call is accepted.
            isWorking = false;
        });
    }
}
