/*
 * Runs a switch configuration fetch on the network executor and reports start, success or failure
 * to the output port on the UI executor. The isWorking flag drops any call made while a fetch is
 * still running, and the flag is cleared in a finally block so the next call can start. A null
 * result and an exception both end in failure, carrying the gateway's last error message.
 */
package com.syvotro.android.boot.switch_config.interactor;

import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;
import com.syvotro.android.boot.switch_config.gateway.GetSwitchConfigGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 获取系统开关设置 用例实现
 */
public class GetSwitchConfigUseCase implements GetSwitchConfigInputPort {
    private GetSwitchConfigGateway mGateway;                            //获取系统开关设置 端口
    private volatile boolean isWorking = false;                         //是否在使用中
    private ExecutorService mTaskExecutor;                              //执行者
    private Executor mResponseHandler;                                  //处理者
    private GetSwitchConfigOutputPort mOutputPort;                      //获取系统开关设置 输出端口

    public GetSwitchConfigUseCase(GetSwitchConfigGateway gateway, GetSwitchConfigOutputPort outputPort) {
        mGateway = gateway;
        mTaskExecutor = ExecutorProvider.getInstance().networkExecutor();
        mResponseHandler = ExecutorProvider.getInstance().uiExecutor();
        mOutputPort = outputPort;
    }

    @Override
    public void toGetSwitchConfig(final String supplierCode) {
        // The check and the set are separate steps, so the flag only drops calls that arrive after
        // a running fetch has set it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        //处理网络请求事件并通知
        mResponseHandler.execute(() -> mOutputPort.startGetSwitchConfig());
        mTaskExecutor.submit(() -> {
            try {
                SwitchConfigDto switchConfigEntity = mGateway.getSwitchConfig(supplierCode);//调用网关获取系统开关配置
                if (switchConfigEntity != null) {
                    mResponseHandler.execute(() -> mOutputPort.getSwitchConfigSuccess(switchConfigEntity));
                } else {
                    mResponseHandler.execute(() -> mOutputPort.getSwitchConfigFailed(mGateway.getmErrorMessage()));
                }
            } catch (Exception e) {
                // The exception itself is not passed on; the message may be null if the gateway
                // never recorded one.
                mResponseHandler.execute(() -> mOutputPort.getSwitchConfigFailed(mGateway.getmErrorMessage()));
            } finally {
                // Cleared on the network thread once the result is queued, possibly before the UI
                // callback has run.
                isWorking = false;
            }
        });
    }
}
