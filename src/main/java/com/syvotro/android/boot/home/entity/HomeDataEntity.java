/*
 * Copies every field of HomeDataDto at construction, so later changes to the DTO do not affect it.
 */
package com.syvotro.android.boot.home.entity;

import com.syvotro.android.boot.home.dto.HomeDataDto;

/**
 * 当日实收、收款和退款（金额单位为分）
 */
public class HomeDataEntity {
    public long receiveAmount;
    public long tradAmount;
    public int tradNum;
    public long refundAmount;
    public int refundNum;

    /**
     * A null dto throws NullPointerException on the first field read.
     */
    public HomeDataEntity(HomeDataDto dto) {
        receiveAmount = dto.receiveAmount;
        tradAmount = dto.tradAmount;
        tradNum = dto.tradNum;
        refundAmount = dto.refundAmount;
        refundNum = dto.refundNum;
    }
}
