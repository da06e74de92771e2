/*
 * Receives a PermissionCheckResult when a permission check completes.
 */
package com.melvenex.canteen.permission;

public interface PermissionCheckCallback {

    void onPermissionCheckResult(PermissionCheckResult result);
}
