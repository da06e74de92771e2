/*
 * No-op cleanup used until file permission is granted; both cleanup methods are overridden empty,
 * so its null root path is never touched.
 */
package com.melvenex.canteen.file_log;

import com.melvenex.canteen.file_log.util.LogFileDeleteUtil;

/**
 * A delete util that do nothing
 */
class StubLogFileDeleteUtil extends LogFileDeleteUtil {
    public StubLogFileDeleteUtil() {
        super(null, null, null);
    }

    @Override
    public void deleteOldFiles() {

    }

    @Override
    public void deleteEmptyFolders() {

    }
}
