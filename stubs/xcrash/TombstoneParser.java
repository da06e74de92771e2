/*
 * Stand-in for xCrash's tombstone parser: reads a crash log's "name: value" lines, and its
 * sections ("name:" followed by lines up to a blank one), into a map; the emergency text, if any,
 * goes under "emergency".
 */
package xcrash;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class TombstoneParser {

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String section = null;
        StringBuilder body = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(logPath), StandardCharsets.UTF_8)) {
            if (section != null) {
                if (line.trim().isEmpty()) {
                    map.put(section, body.toString());
                    section = null;
                    body.setLength(0);
                } else {
                    body.append(line).append('\n');
                }
            } else if (line.endsWith(":")) {
                section = line.substring(0, line.length() - 1).trim();
            } else if (line.contains(": ")) {
                map.put(line.substring(0, line.indexOf(": ")).trim(), line.substring(line.indexOf(": ") + 2).trim());
            }
        }
        if (section != null) {
            map.put(section, body.toString());
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
