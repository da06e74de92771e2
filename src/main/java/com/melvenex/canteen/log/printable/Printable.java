/*
 * Log content that renders as a list of lines under a name.
 */
package com.melvenex.canteen.log.printable;

import java.util.List;

/**
 * 可以打印成若干行的日志内容
 */
public interface Printable {

    List<String> toLines();

    String getName();
}
