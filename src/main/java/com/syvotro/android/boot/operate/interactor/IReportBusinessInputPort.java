/*
 * Use-case entry that starts loading business reports for chosen shops and a report type.
 */
package com.syvotro.android.boot.operate.interactor;

import java.util.List;

public interface IReportBusinessInputPort {
    /**
     * @param type 1：日报 2：周报
     */
    void getReportBusiness(List<Integer> shopIdList, Byte type);
}
