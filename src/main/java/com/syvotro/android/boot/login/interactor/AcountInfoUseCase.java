/*
 * Fetches account info off the UI thread and reports the result to an output port on the UI
 * executor. Both executors come from the shared ExecutorProvider. Each call first posts the start
 * callback, then runs the gateway request on the network executor, and then posts the success or
 * failure callback back to the UI executor.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.entity.AcountInfoResponse;
import com.syvotro.android.boot.login.gateway.HttpGetAcountInfoGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AcountInfoUseCase implements IAcountInfoInputPort {
    /**
     * Volatile because it is set on the caller's thread and cleared on a network thread. While it
     * is true, further calls return at once instead of queuing.
     */
    private volatile boolean isWorking;
    
    private HttpGetAcountInfoGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private  IAcountInfoOutputPort outputPort;
    
    public AcountInfoUseCase(HttpGetAcountInfoGateway gateway, IAcountInfoOutputPort presenter) {
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = presenter;
    }
    
    @Override
    public void getAcountInfo(){
        if(isWorking){
            return;
        }
        isWorking = true;
        uiExecutor.execute(()-> outputPort.startGetAcountInfo());
        taskExecutor.execute(()->{
            final AcountInfoResponse response =  gateway.getAcountInfo();
            uiExecutor.execute(()->{
                if(response.success){
                    outputPort.getAcountInfoSuccess(response.acountInfo);
                }else{
                    outputPort.getUserInfoFailed(response.errorMsg);
                }
            });
            isWorking = false;
        });
    }
}
