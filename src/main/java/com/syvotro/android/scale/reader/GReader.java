/*
 * Supplies a regex whose first group captures a signed decimal before g.
 */
package com.syvotro.android.scale.reader;

/**
 * 克读数，如"1250g"；第1组为数值
 */
public class GReader {

    public String getPattern() {
        return "\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*g\\s*";
    }
}
