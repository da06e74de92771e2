/*
 * Callbacks that GetReportUseCase runs on the UI executor: start first, then either success with
 * the reports and the isToday flag, or failure with a message.
 */
package com.syvotro.android.boot.mine.interactor;

import com.syvotro.android.boot.mine.dto.ReportDto;

import java.util.List;

public interface GetReportOutputPort {

    void startGetReport();

    void GetReportSuccess(List<ReportDto> reports, boolean isToday);

    void GetReportFailed(String errMsg);

}
