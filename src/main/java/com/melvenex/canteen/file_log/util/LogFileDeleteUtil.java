/*
 * Cleans up the rootPath/log tree, which is laid out as year/month/day folders. deleteOldFiles
 * rebuilds each day folder's date from its three folder names and deletes that folder's files when
 * the date is more than 15 days old. deleteEmptyFolders then removes empty day, month and year
 * folders from the bottom up. Each public method keeps its own last-run timestamp and runs at most
 * once per 10 minutes, so both can be called on every log write.
 */
package com.melvenex.canteen.file_log.util;

import com.melvenex.canteen.log.util.LogTimeFormatUtil;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.FilePermissionUtil;
import com.melvenex.canteen.permission.PermissionRequestDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志文件删除工具
 *
 * 删除操作限制：
 * 10分钟以内只对文件删除操作进行一次
 *
 */
public class LogFileDeleteUtil {

    private static final String LOG_FOLDER_NAME = "log";
    private static final long DELETE_EMPTY_FOLDER_CHECK_DURATION = 10 * 60 * 1000; // 10 min, don't change it
    private static final long DELETE_OLD_FILE_DURATION  = 10 * 60 * 1000; // 10min, don't change it
    /**
     * Evaluated as long because of the 15L literal: 15 days is 1,296,000,000 ms, while an int
     * product would overflow past about 24.8 days (2,147,483,647 ms).
     */
    private static final long MAX_STORAGE_TIME = 15L * 24 * 60 * 60 * 1000; // 15 days, make it change as your need !!

    private File rootFolder;
    private FilePermissionUtil filePermissionUtil;
    /**
     * A zero start value makes the first call of each cleanup method run immediately, since any
     * current time minus 0 exceeds 10 minutes.
     */
    private long lastCheckTime = 0L;
    private long lastCheckEmptyFolder = 0L;

    public LogFileDeleteUtil(PermissionRequestDelegate permissionDelegate,
                             FilePermissionChecker permissionChecker,
                             String rootPath) {
        filePermissionUtil = new FilePermissionUtil(permissionDelegate, permissionChecker);
        if (rootPath != null) {
            this.rootFolder = new File(rootPath, LOG_FOLDER_NAME);
        }
    }

    /**
     * delete all old files
     */
    public void deleteOldFiles() {
        Date currentTime = new Date();
        // For example, if a call runs at time T, a call at T+5 min is skipped and a call at T+11
        // min runs again.
        if (currentTime.getTime() - lastCheckTime > DELETE_OLD_FILE_DURATION) { // 如果上次检查时间离现在的时间大于10分钟，则进行检查
            lastCheckTime = currentTime.getTime(); // re-assign the time, so that this task next execute needs 10min
            List<File> oldFiles = getOldLogFiles(currentTime);
            for (File oldFile : oldFiles) {
                // Only files are removed here, and each delete result is ignored; the emptied day
                // folder itself is removed later by deleteEmptyFolders.
                oldFile.delete();
            }
        }
    }

    private List<File> getOldLogFiles(Date currentDate) {
        List<File> files = new ArrayList<>();
        File[] yearFolders = rootFolder.listFiles();
        if (yearFolders != null && yearFolders.length > 0) {
            for (File yearFolder : yearFolders) {
                String yearName = yearFolder.getName();
                File[] monthFolders = yearFolder.listFiles();
                if (monthFolders != null && monthFolders.length > 0) {
                    for (File monthFolder : monthFolders) {
                        String monthName = monthFolder.getName();
                        File[] dayFolders = monthFolder.listFiles();
                        if (dayFolders != null && dayFolders.length > 0) {
                            for (File dayFolder : dayFolders) {
                                String dayName = dayFolder.getName();
                                // The folder names are joined with dashes into year-month-day
                                // text, which is the form the day-folder parser takes.
                                String dateStr = String.format(Locale.CHINA, "%s-%s-%s", yearName, monthName, dayName);
                                Date fileDate = LogTimeFormatUtil.parseDayFolder(dateStr); // 将文件夹名字转化成日期
                                // A folder whose name doesn't parse gives a null date and is kept.
                                // Age is measured from the parsed folder date to now, so a day
                                // folder is collected only once more than 15 days have elapsed
                                // since its date.
                                if (fileDate != null && currentDate.getTime() - fileDate.getTime() > MAX_STORAGE_TIME) { // 如果日期非空，并且比当前时间距离超过最大留存时间，则保存整个天日志文件夹进去文件列表等待后续删除
                                    files.addAll(Arrays.asList(dayFolder.listFiles()));
                                }
                            }
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Delete empty day, month and year folders. The structure is like this:
     * /.../${rootFolder}
     *     +/log
     *     |   +/${YEAR}
     *     |        +/${MONTH}
     *     |             +/${DAY}
     *     |                 +/${YEAR-MONTH-DAY}.log
     *
     */
    public void deleteEmptyFolders() {
        Date currentTime = new Date();
        // Throttled separately from deleteOldFiles by its own timestamp.
        if (currentTime.getTime() - lastCheckEmptyFolder > DELETE_EMPTY_FOLDER_CHECK_DURATION) {
            lastCheckEmptyFolder = currentTime.getTime(); // re-assign the time, so that this task next execute needs 10min
            File[] yearFolders = rootFolder.listFiles();
            if (yearFolders != null && yearFolders.length > 0) {
                for (File yearFolder : yearFolders) {
                    File[] monthFolders = yearFolder.listFiles();
                    if (monthFolders != null && monthFolders.length > 0) {
                        for (File monthFolder : monthFolders) {
                            File[] dayFolders = monthFolder.listFiles();
                            if (dayFolders != null && dayFolders.length > 0) {
                                for (File dayFolder : dayFolders) {
                                    // The order day, then month, then year lets a month or year
                                    // emptied earlier in this same pass be removed in that pass.
                                    if (isFolderEmpty(dayFolder)) {
                                        dayFolder.delete();
                                    }
                                }
                            }
                            if (isFolderEmpty(monthFolder)) {
                                monthFolder.delete();
                            }
                        }
                    }
                    if (isFolderEmpty(yearFolder)) {
                        yearFolder.delete();
                    }
                }
            }
        }
    }

    /**
     * listFiles returns null for a non-directory or on an I/O error, and both cases count as empty
     * here.
     */
    private boolean isFolderEmpty(File folder) {
        return folder.listFiles() == null || folder.listFiles().length == 0;
    }

}
