/*
 * Entity copy of a ReportTradeDataResDto; the dto's primitive date is boxed into a Long here, so
 * it is never null.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.ReportTradeDataResDto;

public class ReportTradeDataResEntity {
    public Long date;
    public Long receiveAmount;

    public ReportTradeDataResEntity(ReportTradeDataResDto dto) {
        date = dto.date;
        receiveAmount = dto.receiveAmount;
    }
}
