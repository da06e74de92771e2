/*
 * A queue task that opens the system permission dialog under its request code. When the matching
 * result is routed back, it turns that result into receiver callbacks and reports itself finished.
 */
package com.melvenex.canteen.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 权限请求任务
 */
public class PermissionRequestTask extends PermissionTask<PermissionRequestResult> {

    private PermissionResultReceiver resultReceiver;

    public PermissionRequestTask(Activity activity, int requestCode, String[] permissions, PermissionResultReceiver resultReceiver, FinishCallback finishCallback) {
        super(activity, requestCode, permissions, finishCallback);
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void run() {
        super.run();

        Activity activity = getActivity();

        // The request code lets the manager match the later system result back to this task.
        if(activity != null) {
            //请求权限
            ActivityCompat.requestPermissions(activity, getPermissions(), getRequestCode());
        }
    }

    @Override
    public void onResult(PermissionRequestResult result) {
        //权限结果回调给请求方
        if(resultReceiver != null) {
            // A result whose hasPermission() is false is reported only as onCanceled, with no
            // granted or denied arrays.
            if(!result.hasPermission()) {
                //取消权限请求
                resultReceiver.onCanceled();
            } else {
                //已授予权限
                if (result.getGrantedPermissions().length > 0) {
                    // Both callbacks can fire for one result, granted first; a side with no
                    // entries is skipped.
                    resultReceiver.onGranted(result.getGrantedPermissions());
                }

                //已拒绝权限
                if (result.getDeniedPermissions().length > 0) {
                    resultReceiver.onDenied(result.getDeniedPermissions());
                }
            }
        }

        // Runs even when there is no receiver, so the queue advances once a result arrives.
        super.onResult(result);
    }

}
