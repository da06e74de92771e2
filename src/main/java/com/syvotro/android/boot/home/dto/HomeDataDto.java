/*
 * Public fields copied one-to-one into HomeDataEntity; counts are ints and amounts are longs.
 */
package com.syvotro.android.boot.home.dto;

/**
 * 首页当日数据（金额单位为分）
 */
public class HomeDataDto {
    public long receiveAmount;
    public long tradAmount;
    public int tradNum;
    public long refundAmount;
    public int refundNum;
}
