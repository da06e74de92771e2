/*
 * Maps between stored integer status codes and DownloadStatus values: codes 1 to 5 map to named
 * states and any other code, including 0, maps to UNKNOW; the reverse direction returns the enum
 * ordinal, or 0 for null.
 */
package com.syvotro.android.download_file.converter;

import com.syvotro.android.download_file.converter.entity.DownloadStatus;

public class DownLoadStatusConverter {

    public static DownloadStatus getStatus(int status){
        switch (status){
            case 1: return DownloadStatus.PENDING;
            case 2: return DownloadStatus.RUNNING;
            case 3: return DownloadStatus.FAILED;
            case 4: return DownloadStatus.SUCCESS;
            case 5: return DownloadStatus.PAUSE;
        }
        return DownloadStatus.UNKNOW;
    }

    public static int getStatusIndex(DownloadStatus status){
        if (status!=null){
            return status.ordinal();
        }
        return 0;
    }
}
