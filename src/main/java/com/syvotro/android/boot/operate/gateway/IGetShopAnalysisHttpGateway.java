/*
 * Port that fetches per-shop analysis entities for an organisation id between start and end day
 * strings.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;

import java.util.List;

public interface IGetShopAnalysisHttpGateway {
    List<ReportDataAnalysisResEntity> getShopAnalysis(String orgId, String startDay, String endDay);
}
