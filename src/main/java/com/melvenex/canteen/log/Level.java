/*
 * Log severities in ascending order, which BaseLogger uses for filtering, plus the length of the
 * longest name, computed once when the class loads.
 */
package com.melvenex.canteen.log;

/**
 * Level
 */

public enum Level {
    VERBOSE, INFO, WARNING, ERROR;

    static int maxLength;

    static{
        // For these four names the loop ends on WARNING's 7 characters, so maxLength is 7.
        int result = 0;
        for(Level level : Level.values()){
            if(result < level.toString().length()){
                result = level.toString().length();
            }
        }
        maxLength = result;
    }

    public static int getMaxLength(){
        return maxLength;
    }
}
