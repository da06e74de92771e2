/*
 * Checks one permission as a boolean, or several at once as a PermissionCheckResult.
 */
package com.melvenex.canteen.permission;

import java.util.List;

/**
 * 权限检测
 */
public interface PermissionChecker {

    boolean checkPermission(String permission);

    PermissionCheckResult checkPermission(List<String> permissions);

    PermissionCheckResult checkPermission(String[] permissions);
}
