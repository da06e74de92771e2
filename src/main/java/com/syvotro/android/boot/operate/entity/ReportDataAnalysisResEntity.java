/*
 * Copies one shop's operating figures from its DTO field by field: name, id, retail flag, and
 * amount and count per payment channel plus the collected totals. Its per-meal ranking rows are
 * converted to DinnerDataRankResEntity. HttpGetShopAnalysisGateway builds one for each returned
 * row, and BusinessAnalysisDataResEntity builds one for its shop analysis.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.DinnerDataRankResDto;
import com.syvotro.android.boot.operate.dto.ReportDataAnalysisResDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店经营数据（食堂报表）
 */

public class ReportDataAnalysisResEntity {
    public String shopName;//门店名
    public Integer shopId;//门店号
    public Boolean retailEnable;//是否是零售门店
    public Long alipayAmount;//支付宝金额
    public Integer alipayNum;//支付宝笔数
    public Long weChatAmount;//微信金额
    public Integer weChatNum;//微信笔数
    public Long wallteAmount;//钱包金额
    public Integer wallteNum;//钱包笔数
    public Long bestAmount;
    public Integer bestNum;
    public Long cashAmount;//现金金额
    public Integer cashNum;//现金笔数
    public Long collectedAmount;//收款金额（已收）
    public Integer collectedNum;//收款笔数（已收）

    /**
     * Created empty here, so it is never null even when the DTO has no ranking rows.
     */
    public List<DinnerDataRankResEntity> dinnerDataRankRes = new ArrayList<>();//按餐别的排名数据
    /**
     * View state only; the constructor never sets it, so each new entity starts collapsed.
     */
    public boolean isOpen = false;//展开状态

    public ReportDataAnalysisResEntity(ReportDataAnalysisResDto obj) {
        shopName = obj.shopName;
        shopId = obj.shopId;
        retailEnable = obj.retailEnable;
        alipayAmount = obj.alipayAmount;
        alipayNum = obj.alipayNum;
        weChatAmount = obj.weChatAmount;
        weChatNum = obj.weChatNum;
        wallteAmount = obj.wallteAmount;
        wallteNum = obj.wallteNum;
        bestAmount = obj.bestAmount;
        bestNum = obj.bestNum;
        cashAmount = obj.cashAmount;
        cashNum = obj.cashNum;
        collectedAmount = obj.collectedAmount;
        collectedNum = obj.collectedNum;
        if (obj.dinnerDataRankRes != null && obj.dinnerDataRankRes.size() > 0) { //检查是否为null
            for (DinnerDataRankResDto dinnerDataRankRe : obj.dinnerDataRankRes) {
                DinnerDataRankResEntity dinnerDataRankResEntity = new DinnerDataRankResEntity(dinnerDataRankRe);
                dinnerDataRankRes.add(dinnerDataRankResEntity);
            }
        }
    }

}
