/*
 * Turns a byte count into readable text, using 1000-based units when si is true and 1024-based
 * binary units otherwise.
 */
package com.melvenex.canteen.http.log.format;

import java.util.Locale;

public class ByteLengthFormatter {
    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp picks the unit: for 1536 bytes with si, log(1536)/log(1000) is 1, so the result is
        // "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format(Locale.CHINA, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
