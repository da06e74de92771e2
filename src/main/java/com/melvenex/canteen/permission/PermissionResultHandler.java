package com.melvenex.canteen.permission;

/**
 * 接收Activity.onRequestPermissionsResult的结果
 */
public interface PermissionResultHandler {

    /**
     * @return true：结果已被处理
     */
    boolean onResult(int requestCode, String[] permissions, int[] grantResults);
}
