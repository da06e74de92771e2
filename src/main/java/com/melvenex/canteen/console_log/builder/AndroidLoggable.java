/*
 * A value object that carries tag, level and line to AndroidLogWriter. Its fields are set only in
 * the constructor and exposed only through getters, so an instance does not change after it is
 * built.
 */
package com.melvenex.canteen.console_log.builder;

import com.melvenex.canteen.log.Level;

/**
 * 一行android.util.Log日志
 */
public class AndroidLoggable {

    private String tag;
    private Level level;
    private String line;

    public AndroidLoggable(String tag, Level level, String line) {
        this.tag = tag;
        this.level = level;
        this.line = line;
    }

    public String getTag() {
        return tag;
    }

    public Level getLevel() {
        return level;
    }

    public String getLine() {
        return line;
    }
}
