/*
 * Looks up a supplier by code against a given URL, running the lookup on an injected task executor
 * and delivering the result through an injected response executor. The start callback runs
 * directly on the caller's thread. A null result from the gateway is treated as a failure.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.dto.SupplierVoDto;
import com.syvotro.android.boot.login.gateway.GetSupplierGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 获取供应商
 */
public class GetSupplierUseCase implements GetSupplierInputPort {

    private volatile boolean isWorking = false;

    private GetSupplierGateway mGateway;

    private ExecutorService mTaskExecutor;

    private Executor mResponseHandler;

    private GetSupplierOutputPort mOutputPort;

    public GetSupplierUseCase(GetSupplierGateway gateway,
                              ExecutorService taskExecutor,
                              Executor mainExecutor,
                              GetSupplierOutputPort outputPort) {
        mGateway = gateway;
        mTaskExecutor = taskExecutor;
        mResponseHandler = mainExecutor;
        mOutputPort = outputPort;
    }

    @Override
    public void toGetSupplier(String supplierCode, String urlStr) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        mOutputPort.startGetSupplier();
        mTaskExecutor.submit(() -> {
            try {
                SupplierVoDto companyVoDto = mGateway.getSupplierInfo(supplierCode, urlStr);
                if (companyVoDto != null) {
                    mResponseHandler.execute(() -> mOutputPort.getSupplierSuccess(companyVoDto));
                } else {
                    mResponseHandler.execute(() -> mOutputPort.getSupplierFailed());
                }
            } finally {
                isWorking = false;
            }
        });
    }
}
