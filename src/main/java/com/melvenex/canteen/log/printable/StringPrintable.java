/*
 * Wraps a plain message as a single-line Printable: toLines gives a one-element list holding the
 * message, and getName returns the message itself, even when it is null.
 */
package com.melvenex.canteen.log.printable;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通的字符串都转为此类
 */
public class StringPrintable implements Printable {

    private String content;

    public StringPrintable(String content) {
        this.content = content;
    }

    @Override
    public List<String> toLines() {
        List<String> strings = new ArrayList<>();
        strings.add(content);
        return strings;
    }

    @Override
    public String getName() {
        return content;
    }
}
