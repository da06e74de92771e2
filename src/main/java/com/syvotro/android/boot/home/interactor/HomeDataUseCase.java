/*
 * Loads home data on the network executor and reports it on the UI executor. The output port first
 * hears that loading started, then gets either the entity or the gateway's error message.
 */
package com.syvotro.android.boot.home.interactor;

import com.syvotro.android.boot.home.entity.HomeDataEntity;
import com.syvotro.android.boot.home.gateway.HttpGetHomeDataGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class HomeDataUseCase implements IHomeDataInputPort {

    private HttpGetHomeDataGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IHomeDataOutputPort outputPort;
    private boolean isWorking;

    public HomeDataUseCase(HttpGetHomeDataGateway gateway, IHomeDataOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void getHomeData() {
        // A second request while one is pending is ignored.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startGetHomeData());
        taskExecutor.execute(() -> {
            HomeDataEntity response = gateway.getHomeData();
            // The result is handed to the UI executor, so the output port callbacks run there
            // rather than on the network thread.
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getHomeDataSuccess(response);
                } else {
                    outputPort.getHomeDataFailed(gateway.getErrMsg());
                }
            });
            // Cleared on the network thread right after the result is posted, which can be before
            // the UI callback has run.
            isWorking = false;
        });
    }
}
