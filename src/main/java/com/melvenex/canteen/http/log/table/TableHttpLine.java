/*
 * Base for table row producers: each subclass returns its rows from make and shares helpers that
 * measure text in display columns and wrap it to a column width. Characters listed in
 * ONE_LENGTH_CHAR count as one column, and any other character, such as a CJK ideograph, counts as
 * two.
 */
package com.melvenex.canteen.http.log.table;

import java.util.ArrayList;
import java.util.List;

public abstract class TableHttpLine {
    protected int width;
    //表示占位宽度为1的字符
    private static final String ONE_LENGTH_CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-=+_,.<>;':\"[]{}\\|!@#$%^&*() 1234567890";

    public TableHttpLine(int width) {
        this.width = width;
    }

    /**
     * A count of zero or less yields an empty string.
     */
    protected String repeat(String content, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(content);
        }
        return builder.toString();
    }

    public abstract List<String> make();

    /**
     * The piece count starts at ceil(display length / width), but the loop keeps going while
     * characters remain and the last piece advanced, because two-column characters can leave gaps.
     * With width 3, "中中中" is 6 columns, giving 2, yet it needs three pieces. Null or empty text
     * gives an empty list.
     */
    protected List<String> split(String vlaue, int width) {
        List<String> list = new ArrayList<>();
        int lines = (int) Math.ceil((double) getLength(vlaue) / width);
        int index = 0, step = 1;

        for (int i = 0; i < lines || (i > 0 && step > 0 && index < vlaue.length()); i++) {
            SubStringResult subString = substring(vlaue, index, width);
            list.add(subString.result);
            index = index + subString.endIndex;
            step = subString.endIndex;
        }

        return list;
    }

    /**
     * Takes characters from start while the running width stays within width. For width 3, "ab中d"
     * yields "ab", because adding the ideograph would reach 4. endIndex is the number of
     * characters taken.
     */
    private SubStringResult substring(String value, int start, int width) {
        SubStringResult result = new SubStringResult();
        int currentWidth = 0, index = 0;
        for (int i = start; i < value.length(); i++) {
            currentWidth = currentWidth + getCharLength(value.charAt(i));
            if (currentWidth > width) {
                break;
            } else {
                index++;
            }
        }
        int endPosition = start + index;
        String resultStr = value.substring(start, endPosition);
        result.endIndex = index;
        result.result = resultStr;
        return result;
    }

    protected int getLength(String value) {
        int length = 0;
        if (value == null) return 0;
        for (int i = 0; i < value.length(); i++) {
            length += getCharLength(value.charAt(i));
        }
        return length;
    }

    private int getCharLength(char c) {
        return ONE_LENGTH_CHAR.indexOf(c) >= 0 ? 1 : 2;
    }
}
