/*
 * Use-case entry that starts loading shop analysis for an organisation and a day range.
 */
package com.syvotro.android.boot.operate.interactor;

public interface IShopAnalysisInputPort {
    void getShopAnalysisData(String orgId, String startDay, String endDay);
}
