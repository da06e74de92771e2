/*
 * Checks whether the app holds file read and write permission.
 */
package com.melvenex.canteen.permission;

/**
 * 文件读写权限检测
 */
public interface FilePermissionChecker {

    PermissionCheckResult hasReadWritePermission();
}
