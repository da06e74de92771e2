/*
 * Business analysis payload: a list of daily trade data, one analysis record and a list of shop
 * rank records.
 */
package com.syvotro.android.boot.operate.dto;

import java.util.List;

/**
 * 经营分析：每日流水、今日各支付方式、门店排名
 */
public class BusinessAnalysisDataResDto {
    public List<ReportTradeDataResDto> reportTradeDataList;
    public ReportDataAnalysisResDto reportDataAnalysisRes;
    public List<ReportDataRankResDto> reportDataRankRes;
}
