/*
 * Callbacks for loading business reports: start, success with a ReportBusinessResEntity list, or
 * failure with a message.
 */
package com.syvotro.android.boot.operate.interactor;

import com.syvotro.android.boot.operate.entity.ReportBusinessResEntity;

import java.util.List;

public interface IReportBusinessOutputPort {
    void startGetReportBusiness();

    void getReportBusinessSuccess(List<ReportBusinessResEntity> list);

    void getReportBusinessFailed(String errorMsg);
}
