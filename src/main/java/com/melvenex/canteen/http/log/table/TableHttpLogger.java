/*
 * Renders the entries as a fixed-width text table and logs it as one message. Each entry becomes a
 * line object, either a simple key-value row or a nested block for entries with children, after an
 * opening dash separator. Their rows are then written in order with CRLF endings, framed by blank
 * lines.
 */
package com.melvenex.canteen.http.log.table;

import com.melvenex.canteen.http.log.HttpLogger;
import com.melvenex.canteen.http.log.KeyValue;
import com.melvenex.canteen.http.log.Writer;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TableHttpLogger extends HttpLogger {
    /**
     * The key and value columns add up to the total width, and so do the key plus the two sub
     * columns of a nested block.
     */
    private static final int TOTAL_WIDTH = 128;
    private static final int KEY_WIDTH = 32;
    private static final int VALUE_WIDTH = 96;
    private static final int SUB_KEY_WIDTH = 32;
    private static final int SUB_VALUE_WIDTH = 64;

    public TableHttpLogger(Logger logger) {
        super(logger);
    }

    @Override
    public void writeKeyValues(List<KeyValue> keyValues) {
        Writer writer = new Writer();

        List<TableHttpLine> lineList = new ArrayList<>();
        lineList.add(new SimpleDashTableHttpLine(TOTAL_WIDTH));
        for (KeyValue keyValue : keyValues) {
            if (keyValue.getKeyValues() == null || keyValue.getKeyValues().size() == 0) {
                lineList.add(new KeyValueTableHttpLine(keyValue.getKey(), keyValue.getValue(), KEY_WIDTH, VALUE_WIDTH));
            } else {
                NestedKeyValueTableHttpLine line = new NestedKeyValueTableHttpLine(keyValue.getKey(), KEY_WIDTH, SUB_KEY_WIDTH, SUB_VALUE_WIDTH);
                // Only the key and value of each child are used, so deeper children are not drawn.
                for (KeyValue subValue : keyValue.getKeyValues()) {
                    line.addKeyValue(subValue.getKey(), subValue.getValue());
                }
                lineList.add(line);
            }
        }
        writer.add("\r\n");
        for (TableHttpLine httpLine : lineList) {
            List<String> lines = httpLine.make();
            for (String line : lines) {
                writer.add(line + "\r\n");
            }
        }
        writer.add("\r\n");
        if (logger != null) {
            // Passes newline(false) to the Loggable builder. Nothing is logged when the logger is
            // null.
            logger.log(Loggable.builder().printable(writer).newline(false).build());
        }
    }
}
