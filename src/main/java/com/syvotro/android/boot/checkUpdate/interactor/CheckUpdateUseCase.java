/*
 * Runs an update check off the calling thread and reports the outcome to an output port.
 * startCheckUpdate notifies the port on the caller's thread, then submits the gateway call to the
 * task executor. Either the entity or a failure is posted back through the response executor. The
 * isWorking flag drops repeat calls while a check is in flight.
 */
package com.syvotro.android.boot.checkUpdate.interactor;

import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;
import com.syvotro.android.boot.checkUpdate.gateway.CheckUpdateGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CheckUpdateUseCase implements CheckUpdateInputPort {
    private CheckUpdateGateway mGateway; //网络请求网关
    private ExecutorService mTaskExecutor; //执行网络请求的线程池
    private Executor mResponseHandler; //响应处理
    private CheckUpdateOutputPort mOutputPort; //输出结果
    private volatile boolean isWorking = false;

    public CheckUpdateUseCase(CheckUpdateGateway gateway, ExecutorService taskExecutor, Executor responseHandler,
                              CheckUpdateOutputPort outputPort) {
        mGateway = gateway;
        mTaskExecutor = taskExecutor;
        mResponseHandler = responseHandler;
        mOutputPort = outputPort;
    }

    @Override
    public void startCheckUpdate() {
        // A call made while a check is running returns without notifying the port or starting
        // another request.
        if (isWorking){
            return;
        }
        isWorking = true;
        mOutputPort.startCheckUpdate();
        mTaskExecutor.submit(() -> {
            try {
                CheckUpdateEntity updateEntity = mGateway.toStartCheckUpdate();
                if (updateEntity != null) {
                    mResponseHandler.execute(() -> {
                        mOutputPort.checkUpdateSuccess(updateEntity);
                    });
                } else {
                    // A null result and a thrown exception both end in checkUpdateFailed, so the
                    // port never learns the cause.
                    mResponseHandler.execute(() -> mOutputPort.checkUpdateFailed());
                }
            } catch (Exception e) {
                mResponseHandler.execute(() -> mOutputPort.checkUpdateFailed());
            } finally {
                // the check counts as running until the request has finished
                isWorking = false;
            }
        });
    }
}
