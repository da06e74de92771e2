/*
 * Renders a list of key-value entries as JSON-style text and hands it to the logger in one piece.
 * The overridden hook wraps everything in braces and calls a recursive writer. That writer indents
 * two spaces per level, ends lines with CRLF and puts a comma after every entry except the last in
 * its list. Entries with children become nested objects whose own value is not written, and the
 * rest become quoted string pairs.
 */
package com.melvenex.canteen.http.log.json;

import com.melvenex.canteen.http.log.HttpLogger;
import com.melvenex.canteen.http.log.KeyValue;
import com.melvenex.canteen.http.log.Writer;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.Logger;

import java.util.List;

public class JsonHttpLogger extends HttpLogger {
    private static final String LINE_START_SPACES = "  ";

    public JsonHttpLogger(Logger logger) {
        super(logger);
    }

    @Override
    protected void writeKeyValues(List<KeyValue> keyValues) {
        Writer writer = new Writer();
        writer.add("{\r\n");
        writeKeyValues(writer, keyValues, LINE_START_SPACES);
        writer.add("}\r\n");
        // With no logger the text is built but dropped.
        if (logger != null) {
            logger.log(Loggable.builder().printable(writer).build());
        }
    }

    /**
     * A child entry's key sits at lineStart, its brace one step deeper and its children two steps
     * deeper. An empty child list counts as a leaf.
     */
    private void writeKeyValues(Writer writer, List<KeyValue> keyValues, String lineStart) {
        for (int i = 0; i < keyValues.size(); i++) {
            KeyValue keyValue = keyValues.get(i);
            boolean isLast = i == keyValues.size() - 1;
            if (keyValue.getKeyValues() != null && keyValue.getKeyValues().size() != 0) {
                writer.add(lineStart + "\"" + keyValue.getKey() + "\":\r\n");
                writer.add(lineStart + LINE_START_SPACES + "{\r\n");
                writeKeyValues(writer, keyValue.getKeyValues(), lineStart + LINE_START_SPACES + LINE_START_SPACES);
                if (!isLast) {
                    writer.add(lineStart + LINE_START_SPACES + "},\r\n");
                } else {
                    writer.add(lineStart + LINE_START_SPACES + "}\r\n");
                }
            } else {
                writeKeyValue(writer, keyValue, isLast, lineStart);
            }

        }
    }

    private void writeKeyValue(Writer writer, KeyValue keyValue, boolean last, String lineStart) {
        String line = lineStart + "\"" + keyValue.getKey() + "\":\"" + escapeQuotes(keyValue.getValue()) + "\"";
        if (!last) {
            writer.add(line + ",\r\n");
        } else {
            writer.add(line + "\r\n");
        }
    }

    private String escapeQuotes(String value) {
        // Only double quotes are escaped, so say "hi" becomes say \"hi\", and a null value becomes
        // an empty string.
        return value == null ? "" : value.replaceAll("\"", "\\\\\"");
    }

}
