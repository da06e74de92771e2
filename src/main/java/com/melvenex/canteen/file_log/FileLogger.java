/*
 * Logger that turns each Loggable into lines with a FileLogBuilder, hands them to a writer, and
 * then runs old-file and empty-folder cleanup. When no writer is supplied, the writer and the
 * cleanup util start as do-nothing stubs. The file-permission grant callback swaps in a
 * FileLoggableWriter and a LogFileDeleteUtil rooted at the configured path. Instances come from
 * the nested Builder, which requires a non-empty root path and by default takes both permission
 * collaborators from the Permissions singleton.
 */
package com.melvenex.canteen.file_log;

import com.melvenex.canteen.file_log.builder.FileLogBuilder;
import com.melvenex.canteen.file_log.util.LogFileDeleteUtil;
import com.melvenex.canteen.file_log.writer.FileLoggableWriter;
import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Level;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.writer.LoggableWriter;
import com.melvenex.canteen.permission.FilePermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.util.List;

/**
 * File log implement
 *
 * <p>Writes through a FileLoggableWriter once file permission is granted; until then logs are dropped.</p>
 */
public class FileLogger extends BaseLogger {

    private LoggableWriter writer;
    private FileLogBuilder builder;
    private LogFileDeleteUtil fileDeleteUtil;

    private FileLogger(final PermissionRequestDelegate permissionDelegate,
                       final FilePermissionChecker filePermissionChecker,
                       final String rootPath,
                       FileLoggableWriter writer,
                       FileLogBuilder builder) {
        this.writer = writer;
        this.builder = builder;
        if (this.builder == null) {
            this.builder = new FileLogBuilder();
        }
        // A caller-supplied writer is used at once; only this stub gets replaced when permission
        // is granted.
        if (this.writer == null) {
            this.writer = new StubWriter();
        }

        // Cleanup always starts as a no-op and becomes real only inside the grant callback.
        this.fileDeleteUtil = new StubLogFileDeleteUtil();

        // The grant callback replaces only null or stub instances, so a caller-supplied writer
        // survives. Denial or cancellation leaves the stubs in place.
        Permissions.getInstance().requestFilePermission(new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                if (FileLogger.this.writer == null || FileLogger.this.writer instanceof StubWriter) {
                    FileLogger.this.writer = new FileLoggableWriter(permissionDelegate, filePermissionChecker, rootPath);
                }
                if (fileDeleteUtil == null || fileDeleteUtil instanceof StubLogFileDeleteUtil) {
                    fileDeleteUtil = new LogFileDeleteUtil(permissionDelegate, filePermissionChecker, rootPath);
                }
            }

            @Override
            public void onDenied(String[] permissions) {
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    @Deprecated
    public FileLogger(FilePermissionChecker filePermissionChecker, String rootPath) {
        // Passes a null permission delegate, which ends up in the grant-time writer and cleanup
        // util.
        this(null, filePermissionChecker, rootPath, null, null);
    }

    @Deprecated
    public void setPermissionDelegate(PermissionRequestDelegate permissionDelegate) {

    }

    @Deprecated
    public void setVersionName(String versionName) {
        setAppVersion(versionName);
    }

    @Deprecated
    public void setMinimumLevel(Level level) {
        setLevel(level);
    }

    /**
     * Writes every built line in order, then runs both cleanup steps. With the real
     * LogFileDeleteUtil, each step throttles itself to once per 10 minutes, so calling them on
     * every log write is cheap.
     */
    @Override
    public void logLevel(Loggable content) {
        List<String> list = builder.build(content);
        for (String item : list) {
            writer.write(item);
        }
        fileDeleteUtil.deleteOldFiles();
        fileDeleteUtil.deleteEmptyFolders();
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults are taken from the Permissions singleton when the Builder is created.
         */
        private PermissionRequestDelegate permissionDelegate = Permissions.getInstance();
        private FilePermissionChecker permissionChecker = Permissions.getInstance();
        private String rootPath;
        private FileLoggableWriter writer;
        private FileLogBuilder builder;

        Builder() {
        }

        public Builder permissionDelegate(PermissionRequestDelegate permissionDelegate) {
            this.permissionDelegate = permissionDelegate;
            return this;
        }

        public Builder permissionChecker(FilePermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public Builder rootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        /**
         * A null directory leaves any rootPath set earlier unchanged.
         */
        public Builder rootDir(File rootDir) {
            if (rootDir != null) {
                return rootPath(rootDir.getAbsolutePath());
            }
            return this;
        }

        public Builder writer(FileLoggableWriter writer) {
            this.writer = writer;
            return this;
        }

        public Builder builder(FileLogBuilder builder) {
            this.builder = builder;
            return this;
        }

        public FileLogger build() {
            // A null or empty root path is rejected here, before the constructor issues any
            // permission request.
            if (rootPath == null || rootPath.length() == 0) {
                throw new IllegalArgumentException("You must set root path for file log!");
            }
            return new FileLogger(permissionDelegate, permissionChecker, rootPath, writer, builder);
        }

    }

}
