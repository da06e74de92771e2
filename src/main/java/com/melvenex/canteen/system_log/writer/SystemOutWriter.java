/*
 * Writes each message to standard output with print, which adds no line break, so line endings
 * must already be part of the message.
 */
package com.melvenex.canteen.system_log.writer;

import com.melvenex.canteen.log.writer.LoggableWriter;

public class SystemOutWriter implements LoggableWriter<String> {

    public SystemOutWriter() {

    }

    @Override
    public void write(final String msg) {
        System.out.print(msg);
    }

}
