/*
 * Copies one shop's ranking figures from its DTO (name, id, retail flag, collected amount and
 * count) and converts its per-meal ranking rows to DinnerDataRankResEntity.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.DinnerDataRankResDto;
import com.syvotro.android.boot.operate.dto.ReportDataRankResDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店排名数据
 */

public class ReportDataRankResEntity {
    public String shopName;//门店名
    public Integer shopId;//门店号
    public Boolean retailEnable;//是否是零售门店
    public Long collectedAmount;//收款金额（已收）
    public Integer collectedNum;//收款笔数（已收）

    public List<DinnerDataRankResEntity> dinnerDataRankRes;

    public ReportDataRankResEntity(ReportDataRankResDto obj) {
        shopName = obj.shopName;
        shopId = obj.shopId;
        retailEnable = obj.retailEnable;
        collectedAmount = obj.collectedAmount;
        collectedNum = obj.collectedNum;
        // Always created, so a null DTO list yields an empty list rather than null; each DTO row
        // becomes one entity in the same order.
        dinnerDataRankRes = new ArrayList<>();
        if (obj.dinnerDataRankRes != null) {
            for (DinnerDataRankResDto dinnerDataRankResDto : obj.dinnerDataRankRes) {
                dinnerDataRankRes.add(new DinnerDataRankResEntity(dinnerDataRankResDto));
            }
        }
    }

}
