package com.melvenex.canteen.file_log;

import com.melvenex.canteen.log.writer.LoggableWriter;

/**
 * A writer that do nothing
 */
class StubWriter implements LoggableWriter {

    /**
     * Discards every log; FileLogger uses it until file permission is granted.
     */
    @Override
    public void write(Object log) {

    }

}
