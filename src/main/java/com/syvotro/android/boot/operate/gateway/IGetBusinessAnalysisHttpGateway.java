/*
 * Port that fetches business analysis as one BusinessAnalysisDataResEntity, taking no arguments.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.entity.BusinessAnalysisDataResEntity;

public interface IGetBusinessAnalysisHttpGateway {
    BusinessAnalysisDataResEntity getBusinessAnalysis();
}
