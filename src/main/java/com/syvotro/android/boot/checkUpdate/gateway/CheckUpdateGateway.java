/*
 * Blocking fetch of update info; callers must handle the null failure result.
 */
package com.syvotro.android.boot.checkUpdate.gateway;

import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;

/**
 * 检查更新网关：失败时返回null
 */
public interface CheckUpdateGateway {
    CheckUpdateEntity toStartCheckUpdate();
}
