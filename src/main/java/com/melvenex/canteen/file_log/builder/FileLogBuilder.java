/*
 * Formats a Loggable into file lines: each line from its printable becomes time, app version,
 * level, optional tag and text, joined by four spaces, with a trailing newline when the loggable
 * asks for one.
 */
package com.melvenex.canteen.file_log.builder;

import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.builder.LogBuilder;
import com.melvenex.canteen.log.util.LogTimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A StringLogBuilder to create string content to write to file from Loggable
 */
public class FileLogBuilder implements LogBuilder<String> {

    /**
     * 根据 Loggable 的特点，创建相应字符串。
     * 目前分别用四个空格区分时间，App版本，打印级别，标签，内容
     * @param loggable 待打印日志
     * @return 待写入的内容
     */
    @Override
    public List<String> build(Loggable loggable) {
        List<String> list = new ArrayList<>();
        // A null printable or a null line list yields an empty list, so nothing is written.
        if (loggable.getPrintable() != null) {
            List<String> lines = loggable.getPrintable().toLines();
            if (lines != null) {
                for (String line : lines) {
                    String result = LogTimeFormatUtil.format(loggable.getTime()) + SPACE;
                    result += loggable.getAppVersion() + SPACE;
                    result += loggable.getLevelString() + SPACE;
                    // A null or empty tag is dropped together with its separator, so no extra four
                    // spaces appear.
                    if (loggable.getTag() != null && loggable.getTag().length() > 0) {
                        result += loggable.getTag() + SPACE;
                    }
                    result += line;
                    // The newline is appended only when missing, so a line already ending in "\n"
                    // doesn't get a second one.
                    if (loggable.isNewline() && !result.endsWith("\n")) {
                        result += "\n";
                    }

                    list.add(result);
                }
            }
        }
        return list;
    }

    /**
     * 除了换行之外的空白字符
     */
    private static final String SPACE = "    ";
}
