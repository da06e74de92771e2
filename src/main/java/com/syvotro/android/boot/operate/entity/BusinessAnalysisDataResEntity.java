/*
 * Turns the business-analysis response DTO into display data: it converts the trade rows, shop
 * analysis and shop ranking lists into entities, and picks out today's and yesterday's received
 * amounts to compute the day-over-day ratio.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.BusinessAnalysisDataResDto;
import com.syvotro.android.boot.operate.dto.ReportDataRankResDto;
import com.syvotro.android.boot.operate.dto.ReportTradeDataResDto;
import com.syvotro.android.boot.utils.CommonUtils;
import com.syvotro.android.boot.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 今日营业分析
 */

public class BusinessAnalysisDataResEntity {
    public List<ReportTradeDataResEntity> reportTradeDataList = new ArrayList<>();//流水数据
    public Long receiveSumAmountToday;  //今日实收金额
    /**
     * This initializer also sets receiveSumAmountToday to 0, so both totals stay 0 when no trade
     * row matches their day.
     */
    private Long receiveSumAmountYesterday = receiveSumAmountToday = 0L; //昨日实收金额
    public double ratioOverYesterday = 0; //同比昨天

    public ReportDataAnalysisResEntity reportDataAnalysisRes;//门店经营数据
    public List<ReportDataRankResEntity> reportDataRankRes;//门店排名数据

    public BusinessAnalysisDataResEntity(BusinessAnalysisDataResDto result) {
        Calendar cal = Calendar.getInstance();
        // Moved back one day so each trade row is checked against both today's and yesterday's
        // timestamp; if several rows match one day, the last one wins.
        cal.add(Calendar.DATE, -1);
        for (ReportTradeDataResDto obj : result.reportTradeDataList) {
            reportTradeDataList.add(new ReportTradeDataResEntity(obj));
            if (obj.date == DateFormatUtils.getTimestamp(new Date())) //按天 传当前时间戳
                receiveSumAmountToday = obj.receiveAmount;
            if (obj.date == DateFormatUtils.getTimestamp(cal.getTime()))
                receiveSumAmountYesterday = obj.receiveAmount;
        }
        // With yesterday at 0 the ratio keeps its 0; otherwise, say today 150 and yesterday 100,
        // accuracy receives 50, 100 and 2.
        if (receiveSumAmountYesterday != 0) //防止分母为0
            ratioOverYesterday = CommonUtils.accuracy(receiveSumAmountToday.doubleValue() - receiveSumAmountYesterday.doubleValue(), receiveSumAmountYesterday.doubleValue(), 2);

        reportDataAnalysisRes = new ReportDataAnalysisResEntity(result.reportDataAnalysisRes);

        reportDataRankRes = new ArrayList<>();
        for (ReportDataRankResDto obj : result.reportDataRankRes) {
            reportDataRankRes.add(new ReportDataRankResEntity(obj));
        }

    }
}
