/*
 * Plain record with a name, a nullable Integer count and a nullable Long amount.
 */
package com.syvotro.android.boot.operate.dto;

/**
 * 一个餐别（或支付方式）的收款金额和笔数
 */
public class DinnerDataRankResDto {
    public String dinnerName;
    public Integer collectedNum;
    public Long collectedAmount;
}
