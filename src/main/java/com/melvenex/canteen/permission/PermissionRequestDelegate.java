/*
 * Starts a request for one or more permissions and reports the outcome to a
 * PermissionResultReceiver.
 */
package com.melvenex.canteen.permission;

/**
 * 发起权限申请
 */
public interface PermissionRequestDelegate {

    void requestPermissions(String[] permissions, PermissionResultReceiver resultReceiver);

    void requestPermission(String permission, PermissionResultReceiver resultReceiver);
}
