/*
 * One day's received amount; date is primitive, while receiveAmount is nullable.
 */
package com.syvotro.android.boot.operate.dto;

/**
 * 一天的实收：date为当天零点的时间戳
 */
public class ReportTradeDataResDto {
    public long date;
    public Long receiveAmount;
}
