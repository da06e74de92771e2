/*
 * Runs one address fetch at a time. The gateway call happens on the network executor, and each
 * result is handed to the output port through the UI executor. A volatile isWorking flag makes
 * startGetAddress return without effect while a fetch is in progress, and the finally block clears
 * it even when the gateway throws.
 */
package com.syvotro.android.boot.address_picker.interactor;

import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.address_picker.gateway.AddressGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 地址的具体逻辑
 */
public class AddressUseCase implements AddressInputPort {
    private AddressGateway mGateway;
    private ExecutorService mTaskExecutor;
    private Executor mResponseHandler;
    private AddressOutputPort mOutputPort;

    public AddressUseCase(AddressGateway gateway, AddressOutputPort port) {
        this.mGateway = gateway;
        this.mTaskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.mResponseHandler = ExecutorProvider.getInstance().uiExecutor();
        this.mOutputPort = port;
    }

    // 标记是否正在获取地址
    private volatile boolean isWorking = false;

    @Override
    public void startGetAddress() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        mResponseHandler.execute(() -> mOutputPort.toStartGetAddress());
        mTaskExecutor.submit(() -> {
            try {
                List<AddressDto> addressDtoList = mGateway.toGetAddress();
                // A null list is the only failure signal; if the gateway throws instead, neither
                // success nor failure is posted.
                if (addressDtoList != null) {
                    mResponseHandler.execute(() -> mOutputPort.getAddressSuccess(addressDtoList));
                } else {
                    mResponseHandler.execute(() -> mOutputPort.getAddressFailed());
                }
            } finally {
                isWorking = false;
            }
        });
    }
}
