/*
 * Runs the shop fetch on the network executor and reports back on the UI executor, both taken from
 * ExecutorProvider. Each accepted call first queues startGetShops on the UI executor, then runs
 * the gateway request. The list it returns goes to getShopsSuccess; a null result goes to
 * getShopsFailed with the gateway's stored error message.
 */
package com.syvotro.android.boot.shop_select.interactor;

import com.syvotro.android.boot.shop_select.entity.ShopEntity;
import com.syvotro.android.boot.shop_select.gateway.HttpGetShopsGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetShopsUseCase implements IShopInputPort {
    private boolean isWorking;
    private HttpGetShopsGateway gateway;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;
    private IShopOutputPort outputPort;

    public GetShopsUseCase(HttpGetShopsGateway gateway, IShopOutputPort outputPort) {
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        uiExecutor = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    @Override
    public void getShops() {
        // A call made while a fetch is in flight is dropped; the flag is cleared only at the end
        // of the network task.
        if (isWorking) {
            return;
        }
        isWorking = true;
        uiExecutor.execute(() -> outputPort.startGetShops());
        taskExecutor.execute(() -> {
            List<ShopEntity> response = gateway.getShops();
            uiExecutor.execute(() -> {
                if (response != null) {
                    outputPort.getShopsSuccess(response);
                } else {
                    outputPort.getShopsFailed(gateway.getErrMsg());
                }
            });
            isWorking = false;
        });
    }
}
