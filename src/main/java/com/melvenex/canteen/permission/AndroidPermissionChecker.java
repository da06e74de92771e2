/*
 * Wraps a Context and asks ContextCompat about each permission, one at a time. The list and array
 * overloads both end in the array loop, which sorts every name into the denied or granted list of
 * a new PermissionCheckResult. Nothing is requested here; the checker only reads the current
 * state.
 */
package com.melvenex.canteen.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 权限检测器
 */
@Deprecated
public class AndroidPermissionChecker implements PermissionChecker {

    private Context context;

    /**
     * @param context 上下文
     */
    public AndroidPermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * 检测权限
     * @param permission 权限
     * @return true：有权限
     */
    @Override
    public boolean checkPermission(String permission) {
        // True only when the status equals PERMISSION_GRANTED; any other status counts as not
        // held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public PermissionCheckResult checkPermission(List<String> permissions) {
        // Copies the list into an array so both overloads share one loop.
        return checkPermission(permissions.toArray(new String[0]));
    }

    @Override
    public PermissionCheckResult checkPermission(String[] permissions) {
        // An empty array yields a result with both lists empty, and hasPermission() is false for
        // it.
        PermissionCheckResult result = new PermissionCheckResult();

        List<String> deniedPermissions = new ArrayList<>();
        List<String> grantedPermissions = new ArrayList<>();

        // Input order is kept in each list, and a duplicated name is checked and added twice.
        for (String permission: permissions) {
            if(!checkPermission(permission)) {
                deniedPermissions.add(permission);
            } else {
                grantedPermissions.add(permission);
            }
        }

        result.addDeniedPermissions(deniedPermissions);
        result.addGrantedPermissions(grantedPermissions);

        return result;
    }


}
