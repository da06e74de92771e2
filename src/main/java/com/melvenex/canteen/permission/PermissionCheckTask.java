/*
 * A queue task that checks its permissions against the Activity without showing any UI. It hands
 * the PermissionCheckResult to its callback, then reports itself finished so the queue can move
 * on.
 */
package com.melvenex.canteen.permission;

import android.app.Activity;

/**
 * 权限检查任务
 */
public class PermissionCheckTask extends PermissionTask<PermissionCheckResult>{

    private final AndroidPermissionChecker permissionChecker;
    private PermissionCheckCallback callback;

    public PermissionCheckTask(Activity activity, int requestsCode, String[] permissions, PermissionCheckCallback callback, FinishCallback finishCallback) {
        super(activity, requestsCode, permissions, finishCallback);
        permissionChecker = new AndroidPermissionChecker(activity);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        Activity activity = getActivity();

        // Checks, and therefore finishes, only while the Activity is still reachable through the
        // weak reference.
        if(activity != null) {
            //检测权限结果，结果回调
            PermissionCheckResult checkResult = permissionChecker.checkPermission(getPermissions());
            onResult(checkResult);
        }
    }

    @Override
    public void onResult(PermissionCheckResult result) {
        // The callback runs first and may queue more tasks. super.onResult then removes this task
        // and starts the next one.
        if(callback != null) {
            callback.onPermissionCheckResult(result);
        }
        super.onResult(result);
    }
}
