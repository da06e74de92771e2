/*
 * Per-shop ranking record: collected amount and count plus the shop's per-dinner breakdown list.
 */
package com.syvotro.android.boot.operate.dto;

import java.util.List;

/**
 * 门店排名数据
 */
public class ReportDataRankResDto {
    public String shopName;
    public Integer shopId;
    public Boolean retailEnable;
    public Long collectedAmount;
    public Integer collectedNum;
    public List<DinnerDataRankResDto> dinnerDataRankRes;
}
