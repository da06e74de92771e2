/*
 * An immutable pair, fixed at construction, of the receiver to notify and the caller's own request
 * code, so a result can be routed back under the code the caller chose.
 */
package com.melvenex.canteen.activity;

/**
 * 一次startForResult：结果的接收方和它自己的请求码
 */
public class ActivityRequestModel {

    private final ActivityResultReceiver resultReceiver;
    private final int requestCode;

    public ActivityRequestModel(ActivityResultReceiver resultReceiver, int requestCode) {
        this.resultReceiver = resultReceiver;
        this.requestCode = requestCode;
    }

    public ActivityResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
