/*
 * Ties a request code to its permission names and result receiver. The receiver is held through a
 * WeakReference, so getResultReceiver returns null once nothing else keeps it reachable, and
 * callers must handle that. The permissions array is stored and returned as given.
 */
package com.melvenex.canteen.permission;

import java.lang.ref.WeakReference;

public class PermissionRequestModel {
    //请求码
    private int requestCode;
    //请求权限
    private String[] permissions;
    //结果接收器
    private WeakReference<PermissionResultReceiver> resultReceiverReference;

    public PermissionRequestModel(int requestCode, String[] permissions, PermissionResultReceiver resultReceiver) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.resultReceiverReference = new WeakReference<>(resultReceiver);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionResultReceiver getResultReceiver() {
        return resultReceiverReference.get();
    }

    public String[] getPermissions() {
        return permissions;
    }
}
