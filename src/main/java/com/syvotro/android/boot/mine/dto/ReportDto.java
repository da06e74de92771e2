/*
 * Carries one report's amount and count totals, tagged with a StatisticType once a gateway labels
 * it.
 */
package com.syvotro.android.boot.mine.dto;

import com.syvotro.android.boot.mine.StatisticType;

public class ReportDto {

    public int totalAmount;

    public String totalCount;

    public int putTotalAmount;

    public String putCount;

    public StatisticType statisticType;
}
