/*
 * Runs permission work for one Activity through a first-in, first-out list of tasks. Each request
 * first queues a check task. Only if that check finds something missing does it queue a request
 * task that opens the system dialog. Only the head of the list is run. When a task reports its
 * result, onTaskFinish removes it and starts the next one. System results come back through
 * onResult, which finds the task by request code. The add methods and onResult hold the static
 * lock while they change the list.
 */
package com.melvenex.canteen.permission;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Android权限请求管理器
 */
public class AndroidPermissionRequestManager implements PermissionRequestDelegate, PermissionResultHandler, PermissionTask.FinishCallback {

    /**
     * Static, so every manager instance shares this lock and the counter below.
     */
    private static final Object signal = new Object();

    /**
     * Static and incremented once per task, so codes never repeat across instances. For example,
     * the first check task gets 4000 and its follow-up request task gets 4001.
     */
    private static int PERMISSION_REQUESTS_CODE = 4000;

    /**
     * Held weakly so queued tasks do not keep the Activity alive; tasks receive whatever get()
     * returns, possibly null.
     */
    private WeakReference<Activity> activityReference;
    private List<PermissionTask> permissionTasks;

    /**
     * @param activity 当前 Activity
     */
    public AndroidPermissionRequestManager(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        permissionTasks = new ArrayList<>();
    }

    /**
     * 权限请求结果响应
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 权限结果
     * @return true：结果已被处理
     */
    @Override
    public boolean onResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stays false when no queued task has this code or when the match is a check task. The
        // caller can then pass the result on to another handler.
        boolean consumed = false;

        synchronized (signal) {
            PermissionTask  permissionTask = getPermissionTask(requestCode);
            if(permissionTask != null) {
                if(permissionTask instanceof PermissionRequestTask) {
                    PermissionRequestTask requestPermissionTask = (PermissionRequestTask) permissionTask;
                    // The task notifies its receiver first. Then, through onTaskFinish, it removes
                    // itself and starts the next task, all while this lock is held.
                    requestPermissionTask.onResult(new PermissionRequestResult(permissions, grantResults));
                    consumed = true;
                }
            }
        }

        return consumed;
    }

    /**
     * 请求单个权限
     * @param permission 需要请求的权限名称
     * @param resultReceiver 结果接收
     */
    @Override
    public void requestPermission(String permission, PermissionResultReceiver resultReceiver) {
        requestPermissions(new String[]{permission}, resultReceiver);
    }

    /**
     * 请求一组权限
     * @param permissions 需要请求的权限名称列表
     * @param resultReceiver 结果接收
     */
    @Override
    public void requestPermissions(String[] permissions, PermissionResultReceiver resultReceiver) {
        request(permissions, resultReceiver);
    }

    /**
     * 请求权限流程：
     *    1.检测权限
     *    2.有权限：直接返回；没权限：进入第三步
     *    3.弹出窗口请求
     * @param permissions 需要请求的权限名称列表
     * @param resultReceiver 结果接收
     */
    private void request(String[] permissions, PermissionResultReceiver resultReceiver) {
        //检测权限
        addCheckPermissionTask(permissions, new PermissionCheckCallback() {
            @Override
            public void onPermissionCheckResult(PermissionCheckResult result) {
                // True only when nothing was denied and at least one permission was granted, so an
                // empty permissions array goes to the request branch.
                if(result.hasPermission()) {
                    //有权限，回调给接收方
                    if(resultReceiver != null) {
                        resultReceiver.onGranted(result.getGrantedPermissions());
                    }
                } else {
                    //没权限，弹窗请求
                    addRequestPermissionTask(permissions, resultReceiver);
                }
            }
        });
    }

    /**
     * 根据请求码获得请求模型
     * @param requestCode 请求码
     * @return 请求模型
     */
    private PermissionTask getPermissionTask(int requestCode) {
        // Linear search where the first matching code wins; codes are unique because of the static
        // counter.
        for (PermissionTask model :
                permissionTasks) {
            if(model.getRequestCode() == requestCode) {
                return model;
            }
        }

        return null;
    }

    /**
     * 添加检测权限任务
     * @param permissions 需要申请的权限
     * @param checkCallback 检查结果回调
     */
    private void addCheckPermissionTask(String[] permissions, PermissionCheckCallback checkCallback) {
        synchronized (signal) {
            //创建检测任务
            PermissionCheckTask task = new PermissionCheckTask(getActivity(), PERMISSION_REQUESTS_CODE, permissions, checkCallback, this);
            //添加到任务列表
            permissionTasks.add(task);
            //自增请求码
            PERMISSION_REQUESTS_CODE++;

            //添加一个任务，立即执行一个。防止重复申请窗口
            if(permissionTasks.size() == 1) {
                // The check task runs synchronously, still under the lock. Its callback runs
                // before it finishes, so a follow-up request task is appended while the check task
                // is still at index 0 (size 2) and does not start. The check task's own finish
                // then removes it and starts the request task.
                executeNextPermissionTask();
            }
        }
    }

    /**
     * 添加权限请求任务
     * @param permissions 需要申请的权限
     * @param resultReceiver 请求结果处理
     */
    private void addRequestPermissionTask(String[] permissions, PermissionResultReceiver resultReceiver) {
        synchronized (signal) {
            //创建请求任务
            PermissionRequestTask task = new PermissionRequestTask(getActivity(), PERMISSION_REQUESTS_CODE, permissions, resultReceiver, this);
            //添加到任务列表
            permissionTasks.add(task);
            //自增请求码
            PERMISSION_REQUESTS_CODE++;

            //添加一个任务，立即执行一个。防止重复申请窗口
            if(permissionTasks.size() == 1) {
                // Starts only if the list was empty. Otherwise the task waits for earlier tasks to
                // report back, so dialogs from this manager appear one after another.
                executeNextPermissionTask();
            }
        }
    }

    private void executeNextPermissionTask() {
        if(permissionTasks.size() > 0) {
            PermissionTask task = permissionTasks.get(0);
            task.run();
        }
    }

    /**
     * 获取 Activity
     * @return 当前 Activity，已回收时为 null
     */
    private Activity getActivity() {
        return activityReference.get();
    }

    @Override
    public void onTaskFinish(PermissionTask task) {
        // The finished task is normally the head. Removing it moves the next task to index 0, and
        // that task runs immediately.
        permissionTasks.remove(task);
        executeNextPermissionTask();
    }
}
