/*
 * Turns one comma-separated text line of the form from,event,to,[a|b] into a Transition, using the
 * supplied parsers to map names to state and event objects. Any line it cannot use yields null
 * instead of an exception, so callers simply skip it.
 */
package com.syvotro.android.state_machine;

import java.util.ArrayList;
import java.util.List;

public class LineReader<T extends State, K> {

    private EntityParser<T> stateParser;

    private EntityParser<K> eventParser;

    public LineReader(EntityParser<T> stateParser, EntityParser<K> eventParser) {
        this.stateParser = stateParser;
        this.eventParser = eventParser;
    }

    public Transition<T, K> read(String line) {
        if (line == null) {
            return null;
        }
        // Commas are split first, so action names cannot contain commas; at least four fields are
        // required, and any fields after the fourth are ignored.
        String[] parts = line.split(",");
        if (parts.length <= 3) {
            return null;
        }
        // Blank fields are dropped before the second check, so " A , ,B,C,[x]" still yields four
        // fields: A, B, C and [x].
        parts = removeEmptyParts(parts);
        if (parts.length <= 3) {
            return null;
        }
        String fromStateName = parts[0];
        String eventName = parts[1];
        String toStateName = parts[2];
        String actionsName = parts[3];
        try {
            T fromState = stateParser.fromName(fromStateName);
            K event = eventParser.fromName(eventName);
            T toState = stateParser.fromName(toStateName);
            String[] actions = readActions(actionsName);
            Transition<T, K> transition = new Transition<T, K>(fromState,
                    event, toState, actions);
            return transition;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: "[open| close |]" loses its brackets, splits on '|' and trims to {"open","close"};
     * "[]" or a field lacking either bracket gives an empty array.
     */
    private String[] readActions(String actionsName) {
        if (actionsName == null || "".equals(actionsName) ||
                !actionsName.startsWith("[") || !actionsName.endsWith("]")) {
            return new String[]{};
        }
        String substring = actionsName.substring(1);
        substring = substring.substring(0, substring.length() - 1);
        String[] actionsArray = substring.split("\\|");
        String[] msgs = removeEmptyParts(actionsArray);
        return msgs;
    }

    private String[] removeEmptyParts(String[] parts) {
        List<String> nonEmptyParts = new ArrayList<String>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                String trim = parts[i].trim();
                if (trim.length() > 0) {
                    nonEmptyParts.add(trim);
                }
            }
        }
        return nonEmptyParts.toArray(new String[]{});
    }

}
