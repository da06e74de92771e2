/*
 * Splits the arrays from a permission request callback into granted and denied lists. Any code
 * other than PERMISSION_GRANTED counts as denied.
 */
package com.melvenex.canteen.permission;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统返回的权限申请结果；结果为空表示申请被取消
 */
public class PermissionRequestResult {

    private final List<String> grantedPermissions = new ArrayList<>();
    private final List<String> deniedPermissions = new ArrayList<>();

    public PermissionRequestResult(String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            // Stops at the shorter array, so unmatched entries are dropped; e.g. 3 permissions and
            // 2 results keep only the first 2.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }
    }

    /**
     * @return true：有结果（授予或拒绝）
     */
    public boolean hasPermission() {
        // Null or empty arrays give false. Whatever the name says, this tells whether any result
        // came back, not whether access was granted.
        return grantedPermissions.size() + deniedPermissions.size() > 0;
    }

    public String[] getGrantedPermissions() {
        // toArray builds a new array, so callers cannot change the internal lists through it.
        return grantedPermissions.toArray(new String[0]);
    }

    public String[] getDeniedPermissions() {
        return deniedPermissions.toArray(new String[0]);
    }
}
