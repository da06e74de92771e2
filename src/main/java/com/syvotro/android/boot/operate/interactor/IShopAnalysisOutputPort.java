/*
 * Callbacks for loading shop analysis: start, success with a ReportDataAnalysisResEntity list, or
 * failure with a message.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;

import java.util.List;

public interface IShopAnalysisOutputPort {
    void startGetShopAnalysis();

    void getShopAnalysisSuccess(List<ReportDataAnalysisResEntity> list);

    void getShopAnalysisFailed(String errorMsg);
}
