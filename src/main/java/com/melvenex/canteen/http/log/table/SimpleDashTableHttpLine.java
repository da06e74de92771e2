/*
 * Produces a single dash separator row of width + 2 dashes between two pipes, so width 128 gives a
 * 132-character row.
 */
package com.melvenex.canteen.http.log.table;

import java.util.ArrayList;
import java.util.List;

public class SimpleDashTableHttpLine extends TableHttpLine {
    public SimpleDashTableHttpLine(int width) {
        super(width);
    }

    @Override
    public List<String> make() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("|" + repeat("-", width + 2) + "|");
        return lines;
    }
}
