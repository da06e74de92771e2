/*
 * Port that fetches business report entities for a list of shop ids and a report type byte.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.entity.ReportBusinessResEntity;

import java.util.List;

public interface IGetReportBusinessHttpGateway {
    List<ReportBusinessResEntity> getReportBusiness(List<Integer> shopIdList, Byte type);
}
