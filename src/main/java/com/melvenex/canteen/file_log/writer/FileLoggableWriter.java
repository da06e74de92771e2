/*
 * Appends each log string to the file that a LogFileUtil rooted at the constructor's path
 * supplies, opening and closing a fresh append-mode stream on every call.
 */
package com.melvenex.canteen.file_log.writer;

import com.melvenex.canteen.file_log.util.LogFileUtil;
import com.melvenex.canteen.log.writer.LoggableWriter;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.FilePermissionUtil;
import com.melvenex.canteen.permission.PermissionRequestDelegate;

import java.io.File;
import java.io.FileOutputStream;

public class FileLoggableWriter implements LoggableWriter<String> {

    private FilePermissionUtil filePermissionUtil;

    private LogFileUtil logFileUtil;

    public FileLoggableWriter(PermissionRequestDelegate permissionDelegate, FilePermissionChecker filePermissionChecker, String rootPath) {
        filePermissionUtil = new FilePermissionUtil(permissionDelegate, filePermissionChecker);
        logFileUtil = new LogFileUtil(rootPath);
    }

    @Override
    public void write(String log) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = logFileUtil.getLogFile();
            // getLogFile may return null, and then the log is dropped without any error.
            if (file != null) {
                // Append the log text to the current log file
                fileOutputStream = new FileOutputStream(file, true);
                // getBytes uses the platform default charset. Any exception here, including one
                // from a null log, is caught below, so the caller never sees a failure.
                fileOutputStream.write(log.getBytes());
            }
        } catch (Exception e) {
        } finally {
            // The stream is closed in finally so the file handle is released even when the write
            // fails. It stays null if opening failed, and then it is skipped.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
