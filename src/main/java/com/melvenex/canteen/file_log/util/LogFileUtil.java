/*
 * Maps the current time to the log file path rootPath/log/yyyy/MM/dd/yyyy-MM-dd.log and creates
 * the day-folder chain on demand. getLogFile returns null when those folders can't be created.
 */
package com.melvenex.canteen.file_log.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件工具
 *
 * 文件夹内容为 ${ROOT}/${LOG_FOLDER_NAME}/${YEAR}/${MONTH}/${DAY}/${YEAR-MONTH-DAY}.log
 */
public class LogFileUtil {

    private static final String LOG_FOLDER_NAME = "log";
    private static final String FILE_EXTENSION = ".log";
    private static final SimpleDateFormat YEAR = new SimpleDateFormat("yyyy", Locale.CHINA);
    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MM", Locale.CHINA);
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd", Locale.CHINA);
    private static final SimpleDateFormat FILE_DATE_PARSER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private File rootFolder;

    public LogFileUtil(String rootPath) {
        this.rootFolder = new File(rootPath, LOG_FOLDER_NAME);
    }

    public File getLogFile() {
        Date now = new Date();
        File dayFolder = getDayFolder(now);
        // mkdirs also creates missing year and month folders; the second exists check catches a
        // failed mkdirs and returns null.
        if (!dayFolder.exists()) {
            dayFolder.mkdirs();
        }
        if (dayFolder.exists()) {
            return new File(dayFolder, getFileName(now));
        }
        return null;
    }

    private String getFileName(Date date) {
        return FILE_DATE_PARSER.format(date) + FILE_EXTENSION;
    }

    /**
     * Year, month and day are formatted separately from one Date, so the folder names match the
     * parts of the file name. Month and day are zero-padded, which is also the form
     * LogFileDeleteUtil joins back together and parses.
     */
    private File getDayFolder(Date date) {
        String yearName = YEAR.format(date);
        File folderYear = new File(rootFolder, yearName);
        String monthName = MONTH.format(date);
        File folderMonth = new File(folderYear, monthName);
        String dayName = DAY.format(date);
        return new File(folderMonth, dayName);
    }

}
