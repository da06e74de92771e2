package com.syvotro.android.download_file;

/**
 * 已有同一地址的下载记录时怎么办
 */
public enum DownloadMode {
    /**
     * 只下载没有记录的
     */
    NEW,
    /**
     * 接着上次的进度下载
     */
    CONTINUE,
    /**
     * 删掉旧的，重新下载
     */
    OVERWRITE
}
