/*
 * Collects permission names into a denied list and a granted list, which the checkers fill in, and
 * answers whether access is complete. The getters return new arrays, so callers cannot change the
 * lists through them.
 */
package com.melvenex.canteen.permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限检测结果
 */
public class PermissionCheckResult {
    private List<String> deniedPermissions;
    private List<String> grantedPermissions;

    public PermissionCheckResult() {
        this.deniedPermissions = new ArrayList<>();
        this.grantedPermissions = new ArrayList<>();
    }

    /**
     * 添加无权限的权限
     * @param permission 权限
     */
    public void addDeniedPermission(String permission) {
        this.deniedPermissions.add(permission);
    }

    /**
     * 添加有权限的权限
     * @param permission 权限
     */
    public void addGrantedPermission(String permission) {
        this.grantedPermissions.add(permission);
    }

    /**
     * 是否有权限
     * @return true：没有被拒绝的权限，且至少有一个已授予的权限
     */
    public boolean hasPermission() {
        // For example, denied [] with granted [WRITE] gives true; denied [READ] with granted
        // [WRITE] gives false; both empty gives false.
        return deniedPermissions.size() == 0 && grantedPermissions.size() > 0;
    }

    public String[] getDeniedPermissions() {
        if(deniedPermissions != null) {
            // toArray with a zero-length array allocates a new array of the list's size.
            return deniedPermissions.toArray(new String[0]);
        }
        return new String[0];
    }

    public String[] getGrantedPermissions() {
        if(grantedPermissions != null) {
            return grantedPermissions.toArray(new String[0]);
        }
        return new String[0];
    }

    public void addDeniedPermissions(List<String> permissions) {
        this.deniedPermissions.addAll(permissions);
    }

    public void addGrantedPermissions(List<String> permissions) {
        this.grantedPermissions.addAll(permissions);
    }

    /**
     * A null array adds nothing.
     */
    public void addDeniedPermissions(String[] permissions) {
        if(permissions != null) {
            this.deniedPermissions.addAll(Arrays.asList(permissions));
        }
    }
}
