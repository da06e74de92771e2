/*
 * Checks external storage access by building a list with the write permission, plus the read
 * permission from API level JELLY_BEAN upward. It hands that list to the inherited batch check,
 * which sorts each entry into granted or denied.
 */
package com.melvenex.canteen.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Android文件读写权限检测器
 */
@Deprecated
public class AndroidFilePermissionChecker extends AndroidPermissionChecker implements FilePermissionChecker {

    /**
     * @param context 上下文
     */
    public AndroidFilePermissionChecker(Context context) {
        super(context);
    }

    /**
     * 检测读写权限
     * @return 权限检测结果
     */
    @Override
    public PermissionCheckResult hasReadWritePermission() {
        // Read is added before write. On older API levels only write is checked, so one granted
        // entry is enough for hasPermission() to be true.
        List<String> permissionsToCheck = new ArrayList<>();

        //Android 4.1 以上版本，文件读取权限才需要申请
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionsToCheck.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        //文件写入权限
        permissionsToCheck.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return checkPermission(permissionsToCheck);
    }

}
