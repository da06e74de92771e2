/*
 * Callbacks for loading business analysis: start, success with the BusinessAnalysisDataResEntity,
 * or failure with an error message.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.BusinessAnalysisDataResEntity;

public interface IBusinessAnalysisOutputPort {
    void startGetBusinessAnalysis();

    void getBusinessAnalysisSuccess(BusinessAnalysisDataResEntity response);

    void getBusinessAnalysisFailed(String errorMsg);
}
