/*
 * Supplies a regex whose first group captures a signed decimal before kg.
 */
package com.syvotro.android.scale.reader;

/**
 * 千克读数，如"1.25kg"；第1组为数值
 */
public class KgReader {

    public String getPattern() {
        return "\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*kg\\s*";
    }
}
