/*
 * Looks up a company by its number on an injected task executor and reports the result through an
 * injected response executor. The two overloads share one busy flag and the same gateway call. The
 * second overload only carries a supplier code through to the callbacks and does not send it to
 * the gateway. A null result from the gateway counts as a failure.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.syvotro.android.boot.login.gateway.SearchCompanyGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 搜索公司信息
 */
public class SearchCompanyUseCase implements SearchCompanyInputPort {

    private volatile boolean isWorking = false;

    private SearchCompanyGateway mGateway;

    private ExecutorService mTaskExecutor;

    private Executor mResponseHandler;

    private SearchCompanyOutputPort mOutputPort;

    public SearchCompanyUseCase(SearchCompanyGateway gateway, ExecutorService taskExecutor, Executor mainExecutor, SearchCompanyOutputPort outputPort) {
        mGateway = gateway;
        mTaskExecutor = taskExecutor;
        mResponseHandler = mainExecutor;
        mOutputPort = outputPort;
    }

    @Override
    public void toSearchCompany(String companyNum) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // The start callback runs on the caller's thread, before the task is submitted.
        mOutputPort.startRequestSearchCompany();
        mTaskExecutor.submit(() -> {
            try {
                CompanyVoDto companyVoDto = mGateway.toSearchCompany(companyNum);
                if (companyVoDto != null) {
                    mResponseHandler.execute(() -> mOutputPort.searchCompanySuccess(companyVoDto));
                } else {
                    mResponseHandler.execute(() -> mOutputPort.searchCompanyFailed());
                }
            } finally {
                // Cleared in finally, so a throwing gateway does not leave later searches blocked.
                isWorking = false;
            }
        });
    }

    @Override
    public void toSearchCompany(String companyNum, String meSupplierCode) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        mOutputPort.startRequestSearchCompany();
        mTaskExecutor.submit(() -> {
            try {
                CompanyVoDto companyVoDto = mGateway.toSearchCompany(companyNum);
                if (companyVoDto != null) {
                    mResponseHandler.execute(() -> mOutputPort.searchCompanySuccess(companyVoDto, meSupplierCode));
                } else {
                    mResponseHandler.execute(() -> mOutputPort.searchCompanyFailed(meSupplierCode));
                }
            } finally {
                isWorking = false;
            }
        });
    }
}
