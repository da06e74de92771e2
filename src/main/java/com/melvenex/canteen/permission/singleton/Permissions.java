/*
 * Serves as one shared entry point for Android runtime permission checks and requests, forwarding
 * each call to delegates that init installs from an Activity. When a delegate is missing, checks
 * report every asked permission as denied. Requests are handed to a light-task executor, so the
 * delegate runs later on another thread. hasFilePermission instead posts the request to the UI
 * thread and blocks the caller on a monitor until the receiver reports any outcome. It then
 * re-checks the real file-permission state.
 */
package com.melvenex.canteen.permission.singleton;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.AndroidFilePermissionChecker;
import com.melvenex.canteen.permission.AndroidPermissionRequestManager;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.PermissionCheckResult;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultHandler;
import com.melvenex.canteen.permission.PermissionResultReceiver;

import java.util.ArrayList;
import java.util.List;

public class Permissions implements FilePermissionChecker, PermissionChecker, PermissionRequestDelegate, PermissionResultHandler {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static Permissions instance;

    private FilePermissionChecker filePermissionChecker;
    private PermissionChecker permissionChecker;
    private PermissionRequestDelegate permissionRequestDelegate;
    private PermissionResultHandler resultHandler;

    /**
     * Monitor that hasFilePermission waits on and that the request receiver's callbacks notify;
     * waitSignal and notifySignal both lock it.
     */
    private final Object waitSignal = new Object();

    public static Permissions getInstance() {
        if (instance == null) {
            instance = new Permissions();
        }
        return instance;
    }

    /**
     * One request manager fills both the request-delegate and result-handler roles, so results
     * that come back through onResult reach the object that issued the request. One file checker
     * likewise fills both checker roles. Until this runs, checks fall back to denied and requests
     * are dropped.
     */
    public void init(Activity context) {
        AndroidPermissionRequestManager permissionRequestManager = new AndroidPermissionRequestManager(context);
        setPermissionRequestDelegate(permissionRequestManager);
        setResultHandler(permissionRequestManager);

        AndroidFilePermissionChecker androidFilePermissionChecker = new AndroidFilePermissionChecker(context);
        setFilePermissionChecker(androidFilePermissionChecker);
        setPermissionChecker(androidFilePermissionChecker);
    }

    public FilePermissionChecker getFilePermissionChecker() {
        return filePermissionChecker;
    }

    public void setFilePermissionChecker(FilePermissionChecker filePermissionChecker) {
        this.filePermissionChecker = filePermissionChecker;
    }

    public PermissionRequestDelegate getPermissionRequestDelegate() {
        return permissionRequestDelegate;
    }

    public void setPermissionRequestDelegate(PermissionRequestDelegate permissionRequestDelegate) {
        this.permissionRequestDelegate = permissionRequestDelegate;
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public void setPermissionChecker(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public PermissionResultHandler getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(PermissionResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public boolean onResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (getResultHandler() == null) {
            return false;
        }

        return getResultHandler().onResult(requestCode, permissions, grantResults);
    }

    @Override
    public PermissionCheckResult hasReadWritePermission() {
        if (getFilePermissionChecker() != null) {
            return getFilePermissionChecker().hasReadWritePermission();
        }

        // 如果没有文件权限检查器，则视为未授权
        PermissionCheckResult result = new PermissionCheckResult();
        result.addDeniedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // READ_EXTERNAL_STORAGE is only added on API 16 and up, so on older devices the fallback
        // lists only the write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result.addDeniedPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return result;
    }

    /**
     * 发起 权限申请
     * 本方法执行在 子线程
     *
     * @param permissions    权限列表
     * @param resultReceiver 结果接受器
     */
    @Override
    public synchronized void requestPermissions(final String[] permissions, final PermissionResultReceiver resultReceiver) {
        ExecutorProvider.getInstance().lightTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (getPermissionRequestDelegate() != null) {
                    getPermissionRequestDelegate().requestPermissions(permissions, resultReceiver);
                }
            }
        });
    }

    @Override
    public synchronized void requestPermission(String permission, PermissionResultReceiver resultReceiver) {
        // Wraps the single permission in a one-element array and takes the same asynchronous path.
        requestPermissions(new String[]{permission}, resultReceiver);
    }

    public synchronized void requestFilePermission(PermissionResultReceiver resultReceiver) {
        // On API 16 and up this asks for READ then WRITE external storage; below that, only WRITE.
        String[] permissions = getFilePermissions();
        requestPermissions(permissions, resultReceiver);
    }

    @Override
    public boolean checkPermission(String permission) {
        if (getPermissionChecker() != null) {
            return getPermissionChecker().checkPermission(permission);
        }
        return false;
    }

    @Override
    public PermissionCheckResult checkPermission(List<String> permissions) {
        if (getPermissionChecker() != null) {
            return getPermissionChecker().checkPermission(permissions);
        }

        // With no checker installed, every listed permission is recorded as denied.
        PermissionCheckResult result = new PermissionCheckResult();
        result.addDeniedPermissions(permissions);
        return result;
    }

    @Override
    public PermissionCheckResult checkPermission(String[] permissions) {
        if (getPermissionChecker() != null) {
            return getPermissionChecker().checkPermission(permissions);
        }

        PermissionCheckResult result = new PermissionCheckResult();
        result.addDeniedPermissions(permissions);
        return result;
    }

    /**
     * Returns false at once when either the request delegate or the file checker is missing. The
     * boolean comes from the checker's state after the request finishes, not from which callback
     * fired, so a grant the system reports as denied still yields the true state.
     */
    public boolean hasFilePermission() {
        if (getPermissionRequestDelegate() == null || getFilePermissionChecker() == null) {
            return false;
        }

        final String[] permissions = getFilePermissions();
        // A one-element array lets the anonymous receiver set the flag; any of the three callbacks
        // sets it to 1.
        final int[] invoked = {0};

        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                getPermissionRequestDelegate().requestPermissions(permissions, new PermissionResultReceiver() {
                    @Override
                    public void onGranted(String[] permissions) {
                        invoked[0] = 1;
                        notifySignal();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        invoked[0] = 1;
                        notifySignal();
                    }

                    @Override
                    public void onCanceled() {
                        invoked[0] = 1;
                        notifySignal();
                    }
                });
            }
        });

        // The flag is tested while holding the monitor. If a callback already ran, the wait is
        // skipped. notifySignal needs the same lock, so it cannot slip in between the test and the
        // wait.
        synchronized (waitSignal) {
            if (invoked[0] == 0) {
                waitSignal();
            }
        }

        // The result is taken from the checker after the request, whichever callback fired.
        PermissionCheckResult result = getFilePermissionChecker().hasReadWritePermission();
        return result.hasPermission();
    }

    private void waitSignal() {
        synchronized (waitSignal) {
            try {
                // The monitor is re-entered here, and wait releases it. An interrupt is swallowed,
                // which ends the wait early, and the method goes on to re-check.
                waitSignal.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    private void notifySignal() {
        synchronized (waitSignal) {
            waitSignal.notifyAll();
        }
    }

    /**
     * Builds the file permission list fresh on each call; see requestFilePermission for the
     * contents per API level.
     */
    private String[] getFilePermissions() {
        List<String> permissionsToCheck = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionsToCheck.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        permissionsToCheck.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionsToCheck.toArray(new String[0]);
    }
}
