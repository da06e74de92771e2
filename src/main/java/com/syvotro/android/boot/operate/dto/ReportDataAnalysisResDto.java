/*
 * Per-shop analysis record holding an amount and count pair for each payment channel, a collected
 * total, and a nested list of per-dinner figures; amounts are Long and counts Integer, all
 * nullable.
 */
package com.syvotro.android.boot.operate.dto;

import java.util.List;

/**
 * 门店经营数据：各支付方式的金额和笔数，以及按餐别的数据
 */
public class ReportDataAnalysisResDto {
    public String shopName;
    public Integer shopId;
    public Boolean retailEnable;
    public Long alipayAmount;
    public Integer alipayNum;
    public Long weChatAmount;
    public Integer weChatNum;
    public Long wallteAmount;
    public Integer wallteNum;
    public Long bestAmount;
    public Integer bestNum;
    public Long cashAmount;
    public Integer cashNum;
    public Long collectedAmount;
    public Integer collectedNum;
    public List<DinnerDataRankResDto> dinnerDataRankRes;
}
