/*
 * Receives the permissions that were granted, the ones that were denied, or a cancellation.
 */
package com.melvenex.canteen.permission;

/**
 * 权限申请的结果
 */
public interface PermissionResultReceiver {

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);

    /**
     * 申请被取消，没有结果
     */
    void onCanceled();
}
