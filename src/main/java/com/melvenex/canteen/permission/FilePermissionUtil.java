/*
 * Gives a blocking yes or no for file access. It checks read and write permissions, and if some
 * are missing it asks the delegate to request exactly those. It then parks the calling thread
 * until any receiver callback fires and checks again. A flag guarded by the waitSignal monitor
 * lets the wake-up arrive either before or after the wait begins.
 */
package com.melvenex.canteen.permission;

/**
 * 文件读写权限工具类。
 * 首先，检测权限。
 * 如果有权限则返回 true；
 * 如果没权限，则请求权限，直到用户做出同意或拒绝的决定，则此时返回 true 或 false 。
 */
@Deprecated
public class FilePermissionUtil {

    /**
     * 等待信号
     */
    private final WaitSignal waitSignal = new WaitSignal() ;

    /**
     * 是否已收到信号，由 waitSignal 锁保护
     */
    private boolean signaled;

    private PermissionRequestDelegate permissionDelegate;
    private FilePermissionChecker filePermissionChecker;

    /**
     * @param permissionDelegate 权限请求代理
     * @param filePermissionChecker 文件读写权限检测器
     */
    public FilePermissionUtil(PermissionRequestDelegate permissionDelegate, FilePermissionChecker filePermissionChecker) {
        this.permissionDelegate = permissionDelegate;
        this.filePermissionChecker = filePermissionChecker;
    }

    /**
     * 检测是否有读写文件的权限，没权限则调用权限请求代理请求权限。注意：本方法会阻塞线程
     * @return true：有读写权限
     */
    public boolean hasPermission() {
        if(filePermissionChecker == null) {
            // With no checker there is nothing to ask, so access is reported as missing.
            return false;
        }

        //检查到权限，返回true
        PermissionCheckResult result = filePermissionChecker.hasReadWritePermission();
        if(result.hasPermission())
            return true;

        //没有检测到权限，则请求权限
        if(result.getDeniedPermissions() == null || result.getDeniedPermissions().length == 0) {
            // Reached when nothing was denied and nothing was granted, for example after an empty
            // check; there is nothing to request.
            return false;
        }

        //检测到无权限，并且有请求权限的代理，则请求权限
        if(permissionDelegate == null) {
            return false;
        }

        //请求权限，并且等待请求
        synchronized (waitSignal) {
            // Cleared before the request so that a signal from an earlier call cannot end this
            // wait early.
            signaled = false;
        }
        // If the delegate answers synchronously on this thread, the flag is set before waitSignal
        // runs and no wait happens. Otherwise another thread must call a receiver method, or this
        // thread stays blocked.
        permissionDelegate.requestPermissions(result.getDeniedPermissions(), new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                notifySignal();
            }

            @Override
            public void onDenied(String[] permissions) {
                notifySignal();
            }

            @Override
            public void onCanceled() {
                notifySignal();
            }
        });

        waitSignal();

        // Re-checks instead of trusting which callback fired, because onGranted may cover only
        // part of the denied set.
        return filePermissionChecker.hasReadWritePermission().hasPermission();
    }

    private void waitSignal() {
        synchronized (waitSignal) {
            try {
                // The loop absorbs spurious wake-ups. An interrupt ends the wait without the flag,
                // and the method moves on to the re-check.
                while (!signaled) {
                    waitSignal.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifySignal() {
        synchronized (waitSignal) {
            // The flag is set under the same lock before notify, so the waiter sees it when it
            // wakes.
            signaled = true;
            waitSignal.notify();
        }
    }

    /**
     * 等待信号对象
     */
    private final class WaitSignal {}
}
