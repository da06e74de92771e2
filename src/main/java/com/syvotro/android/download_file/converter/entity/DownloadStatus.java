/*
 * Status values a download job moves through, from unknown or pending to running, failed,
 * succeeded or paused.
 */
package com.syvotro.android.download_file.converter.entity;

/**
 * 下载状态；数据库存其序号，DownLoadStatusConverter按序号读回，所以顺序不能变
 */
public enum DownloadStatus {
    UNKNOW,
    PENDING,
    RUNNING,
    FAILED,
    SUCCESS,
    PAUSE
}
