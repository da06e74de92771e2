/*
 * Response wrapper whose data field carries the version details and may be null.
 */
package com.syvotro.android.boot.checkUpdate.dto;

/**
 * 检查更新接口的响应
 */
public class CheckUpdateDto {
    public VersionInfoDto data;
}
