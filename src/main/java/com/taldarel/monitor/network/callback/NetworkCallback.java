/*
 * Init answers and errors carry isFixGuid, and strategy queries have their own pair of methods.
 * Failures of the other requests share onRequestError. The remaining methods signal a guid problem
 * or ask for the next exception report.
 */
package com.taldarel.monitor.network.callback;

import com.taldarel.monitor.network.response.Init_Response;
import com.taldarel.monitor.network.response.Response_AppMonitor;

/**
 * Results of RequestManager's calls, delivered on the main thread.
 */
public interface NetworkCallback {

    void onInitResult(Init_Response data, boolean isFixGuid);

    void onInitError(Throwable throwable, boolean isFixGuid);

    void onInitResponse(Init_Response data);

    void onQueryResult(Response_AppMonitor data);

    void onQueryError(Throwable throwable);

    void onRequestError(Throwable throwable);

    void onGuidInvalid();

    void onScheduleExceptionReport();

    void onGuidFixNeeded();
}
