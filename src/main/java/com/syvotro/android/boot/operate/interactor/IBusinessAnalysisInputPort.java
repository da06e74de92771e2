/*
 * Use-case entry that starts loading business analysis; takes no arguments.
 */
package com.syvotro.android.boot.operate.interactor;

public interface IBusinessAnalysisInputPort {
    void getBusinessAnalysis();
}
