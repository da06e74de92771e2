/*
 * Base for the manager's queued steps. It keeps the Activity weakly, along with a request code and
 * permission names. run starts the work. onResult delivers the outcome and then tells the
 * FinishCallback, which in the manager removes the task and starts the next one. Subclasses call
 * super.run first and super.onResult last, after their own callbacks.
 */
package com.melvenex.canteen.permission;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 权限申请或检测任务
 */
public abstract class PermissionTask<T> {
    private WeakReference<Activity> activityReference;
    private int requestCode;
    private String[] permissions;
    private FinishCallback finishCallback;

    /**
     * @param activity Activity
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param finishCallback 任务完成回调
     */
    public PermissionTask(Activity activity, int requestCode, String[] permissions, FinishCallback finishCallback) {
        // Weak so a queued task does not keep the Activity alive; getActivity may then return
        // null, and the subclasses skip their work.
        this.activityReference = new WeakReference<>(activity);
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.finishCallback = finishCallback;
    }

    /**
     * 执行任务
     */
    public void run() {

    }

    /**
     * 结果回调
     * @param result 结果
     */
    public void onResult(T result) {
        // Without a finish callback, the task completes but no queue is told about it.
        if(finishCallback != null) {
            finishCallback.onTaskFinish(this);
        }
    }

    protected Activity getActivity() {
        return activityReference.get();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 任务完成回调
     */
    public interface FinishCallback {
        /**
         * The manager uses this to remove the task by reference and run the next one.
         */
        void onTaskFinish(PermissionTask task);
    }
}
