/*
 * Lays out one key and its value as table rows between pipe characters, wrapping each into its
 * fixed column and ending with a dash separator row.
 */
package com.melvenex.canteen.http.log.table;

import java.util.ArrayList;
import java.util.List;

public class KeyValueTableHttpLine extends TableHttpLine {
    private String key;
    private String value;
    private int keyWidth;
    private int valueWidth;

    public KeyValueTableHttpLine(String key, String value, int keyWidth, int valueWidth) {
        super(keyWidth + valueWidth);
        this.key = key;
        this.value = value;
        this.keyWidth = keyWidth;
        this.valueWidth = valueWidth;
    }

    @Override
    public List<String> make() {
        List<String> lines = new ArrayList<>();
        List<String> keysList = split(key, keyWidth);
        List<String> valuesList = split(value, valueWidth);
        // Pads the shorter column with empty pieces so both have the same number of rows. An empty
        // or null key or value splits into no pieces, so if both are empty only the separator is
        // produced.
        if (keysList.size() != valuesList.size()) {
            if (keysList.size() > valuesList.size()) {
                while (keysList.size() != valuesList.size()) {
                    valuesList.add("");
                }
            } else if (keysList.size() < valuesList.size()) {
                while (keysList.size() != valuesList.size()) {
                    keysList.add("");
                }
            }
        }
        for (int i = 0; i < keysList.size(); i++) {
            StringBuilder builder = new StringBuilder();
            builder.append("|").append(keysList.get(i));
            // Padding uses display width, so a piece with two-column characters gets fewer spaces.
            // For key "id" in a 32-wide column, 30 spaces follow.
            if (getLength(keysList.get(i)) < keyWidth) {
                builder.append(repeat(" ", keyWidth - getLength(keysList.get(i))));
            }
            builder.append("|").append(valuesList.get(i));
            if (getLength(valuesList.get(i)) < valueWidth) {
                builder.append(repeat(" ", valueWidth - getLength(valuesList.get(i))));
            }
            builder.append("|");
            String line = builder.toString();
            lines.add(line);
        }
        // Each row is keyWidth + valueWidth + 3 columns, so width + 1 dashes plus two pipes give
        // the same length.
        lines.add("|" + repeat("-", width + 1) + "|");
        return lines;
    }
}
