/*
 * Runs one organisation-list request at a time. startGetAddress notifies the output port on the UI
 * executor, fetches from the gateway on the network executor, then posts success or failure back
 * to the UI executor. A volatile busy flag makes a call that arrives while a request is running
 * return without doing anything.
 */
package com.syvotro.android.boot.org_picker.interactor;

import com.syvotro.android.boot.org_picker.dto.OrgDto;
import com.syvotro.android.boot.org_picker.gateway.OrgGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OrgUseCase implements OrgInputPort {

    private OrgGateway mGateway;
    private ExecutorService mTaskExecutor;
    private Executor mResponseHandler;
    private OrgOutputPort mOutputPort;

    private volatile boolean isWorking = false;

    public OrgUseCase(OrgGateway orgGateway, OrgOutputPort outputPort) {
        this.mGateway = orgGateway;
        this.mTaskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.mResponseHandler = ExecutorProvider.getInstance().uiExecutor();
        this.mOutputPort = outputPort;
    }

    @Override
    public void startGetAddress() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        mResponseHandler.execute(() -> {
            mOutputPort.toStartGetAddress();
        });
        // A null list and a RuntimeException from the gateway both end in getAddressFailed with no
        // error text, so callers read the reason from the gateway.
        mTaskExecutor.submit(() -> {
            try {
                List<OrgDto> addressDtoList = mGateway.toGetAddress();
                if (addressDtoList != null) {
                    mResponseHandler.execute(() -> {
                        mOutputPort.getAddressSuccess(addressDtoList);
                    });
                } else{
                    mResponseHandler.execute(() -> {
                        mOutputPort.getAddressFailed();
                    });
                }
            } catch (RuntimeException e) {
                mResponseHandler.execute(() -> {
                    mOutputPort.getAddressFailed();
                });
            } finally {
                // The flag is cleared once the result is posted, possibly before the UI callback
                // has run, so a new request can start as early as that callback.
                isWorking = false;
            }
        });
    }

}
