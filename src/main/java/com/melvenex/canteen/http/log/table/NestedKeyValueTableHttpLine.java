/*
 * Draws a table block with the key in a left column that spans the stacked rows of several sub
 * key-value pairs. addKeyValue queues each pair as a KeyValueTableHttpLine sized to the sub
 * columns. make concatenates their rows, then pairs them line by line with the wrapped key.
 */
package com.melvenex.canteen.http.log.table;

import java.util.ArrayList;
import java.util.List;

public class NestedKeyValueTableHttpLine extends TableHttpLine {
    private String key;
    private int keyWidth;
    private int subKeyWidth;
    private int subValueWidth;
    private List<KeyValueTableHttpLine> values;

    public NestedKeyValueTableHttpLine(String key, int keyWidth, int subKeyWidth, int subValueWidth) {
        super(keyWidth + subKeyWidth + subValueWidth);
        this.key = key;
        this.keyWidth = keyWidth;
        this.subKeyWidth = subKeyWidth;
        this.subValueWidth = subValueWidth;
        this.values = new ArrayList<>();
    }

    public void addKeyValue(String key, String value) {
        values.add(new KeyValueTableHttpLine(key, value, subKeyWidth, subValueWidth));
    }

    @Override
    public List<String> make() {
        List<String> keysList = split(key, keyWidth);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < this.values.size(); i++) {
            List<String> subList = this.values.get(i).make();
            // Every sub line ends with its own separator. The last one is dropped because this
            // block closes with its own full-width separator below, while the inner ones stay as
            // dividers between pairs.
            if (i == this.values.size() - 1) {
                subList.remove(subList.size() - 1);
            }
            values.addAll(subList);
        }

        // Either the key column is padded with blank cells or the sub rows are padded with an
        // empty sub-key/sub-value row, until both lists are the same length.
        if (keysList.size() != values.size()) {
            if (keysList.size() < values.size()) {
                while (keysList.size() != values.size()) {
                    keysList.add(repeat(" ", keyWidth));
                }
            } else if (keysList.size() > values.size()) {
                while (keysList.size() != values.size()) {
                    values.add("|" + repeat(" ", subKeyWidth) + "|" + repeat(" ", subValueWidth) + "|");
                }
            }
        }

        List<String> lines = new ArrayList<>();
        for (int i = 0, size = keysList.size(); i < size; i++) {
            String keyString = keysList.get(i);
            if (keyString.length() < keyWidth) {
                keyString = keyString + repeat(" ", keyWidth - keyString.length());
            }
            String line = "|" + keyString + values.get(i);
            lines.add(line);
        }
        // Rows are 1 + keyWidth + subKeyWidth + subValueWidth + 3 columns, that is width + 4,
        // which matches this separator.
        lines.add("|" + repeat("-", width + 2) + "|");
        return lines;
    }

}
