/*
 * Carries one log record: its Printable content, level, tag, time, app version and a newline flag.
 * Instances come only from Builder, whose newline defaults to true and whose other fields default
 * to null. The package-private setters let BaseLogger.log fill in a missing level, version or time
 * after build. getLevelString pads the level name with spaces to Level.getMaxLength so level
 * columns line up.
 */
package com.melvenex.canteen.log;

import com.melvenex.canteen.log.printable.Printable;

import java.util.Date;

/**
 * 准备打印的类
 */

public class Loggable {

    private Printable printable;
    private Level level;
    private boolean newline;
    private String tag;
    private Date time;
    private String appVersion;

    private Loggable() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public Printable getPrintable() {
        return printable;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Calls toString on the level, so a null level throws NullPointerException; records that went
     * through BaseLogger.log always have one.
     */
    public String getLevelString(){
        return align(getLevel().toString(),Level.getMaxLength());
    }

    /**
     * Right-pads with spaces up to maxLength, e.g. "INFO" with a maximum of 7 gets three trailing
     * spaces; strings already that long come back unchanged.
     */
    private String align(String level, int maxLength) {
        StringBuilder levelBuilder = new StringBuilder(level);
        while (levelBuilder.length() < maxLength){
            levelBuilder.append(" ");
        }
        return levelBuilder.toString();
    }

    public boolean isNewline() {
        return newline;
    }

    public String getTag() {
        return tag;
    }

    public Date getTime() {
        return time;
    }

    public String getAppVersion(){
        return appVersion;
    }

    /**
     * Package-private, so only classes in this package, such as BaseLogger, can change a record
     * after it is built.
     */
    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    void setLevel(Level level) {
        this.level = level;
    }

    void setTime(Date time){
        this.time = time;
    }

    /**
     * build copies the current fields into a new Loggable, so one builder can produce several
     * records; those records share the same Printable and Date references.
     */
    public static class Builder {
        private static final boolean DEFAULT_NEWLINE = true;

        private Printable printable;
        private Level level;
        private boolean newline = DEFAULT_NEWLINE;
        private String tag;
        private Date time;
        private String appVersion;

        public Builder printable(Printable printable) {
            this.printable = printable;
            return this;
        }

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder newline(boolean newline) {
            this.newline = newline;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder time(Date time){
            this.time = time;
            return this;
        }

        public Builder appVersion(String appVersion){
            this.appVersion = appVersion;
            return this;
        }

        public Loggable build() {
            Loggable content = new Loggable();
            content.level = this.level;
            content.printable = this.printable;
            content.newline = this.newline;
            content.tag = tag;
            content.time = time;
            content.appVersion = appVersion;
            return content;
        }
    }
}
