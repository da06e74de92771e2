/*
 * Business report spanning a start and an end timestamp, with combined totals in ShopAndRetailData
 * and separate shop and retail figures that share the ShopData shape of amount and count.
 */
package com.syvotro.android.boot.operate.dto;

/**
 * 一天或一周的营业简报：合计、食堂和超市
 */
public class ReportBusinessResDto {
    public Long startDate;
    public Long endDate;
    public ShopAndRetailData shopAndRetailData;
    public ShopData shopData;
    public ShopData retailData;

    public static class ShopAndRetailData {
        public Long receiveAmount;
        public Long tradAmount;
        public Integer tradNum;
        public Long refundAmount;
        public Integer refundNum;
    }

    public static class ShopData {
        public Long receiveAmount;
        public Integer receiveNum;
    }
}
