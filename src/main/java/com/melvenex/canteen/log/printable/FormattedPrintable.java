/*
 * Holds a format string and its arguments, and formats them only when toLines or getName is
 * called. If String.format rejects the pair, the text falls back to the raw format followed by the
 * arguments, separated by spaces.
 */
package com.melvenex.canteen.log.printable;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含有占位符的字符串进行格式化
 */
public class FormattedPrintable implements Printable {

    private String format;
    private Object[] params;

    public FormattedPrintable(String format, Object... params) {
        this.format = format;
        this.params = params;
    }

    @Override
    public List<String> toLines() {
        List<String> strings = new ArrayList<>();
        // With no arguments the format is returned untouched, so a literal "%" in a plain message
        // is not read as a placeholder.
        if(params != null && params.length > 0){
            strings.add(formatThis(format, params));
        } else {
            strings.add(format);
        }
        return strings;
    }

    @Override
    public String getName() {
        // Unlike toLines, this always goes through String.format, so a lone "%" with no arguments
        // falls through to the fallback here.
        return formatThis(format, params);
    }

    private String formatThis(String format, Object[] variables) {
        try {
            return String.format(format, variables);
        } catch (IllegalArgumentException e){
            return format + " " + joinWithBlank(params);
        }
    }

    /**
     * Puts single spaces only between elements; null elements print as "null" via String.valueOf.
     */
    private String joinWithBlank(Object[] params){
        String formatted;
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<params.length; i++){
            Object param = params[i];
            if(param instanceof String){
                builder.append(param);
            } else {
                builder.append(String.valueOf(param));   //base类中，所有类默认继承object，含有toString()方法
            }

            if(i < params.length -1){
                builder.append(" ");
            }
        }
        formatted = builder.toString();

        return formatted;
    }
}
