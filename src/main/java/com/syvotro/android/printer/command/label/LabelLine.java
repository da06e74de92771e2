/*
 * Describes one piece of text placed on a label at x, y, with font, rotation and separate width
 * and height scale factors. Its bytes come from the parser it holds, which the constructor sets to
 * LabelLineParser.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelLineParser;

/**
 * 文字打印定义
 *
 */
public class LabelLine implements Command<LabelLine> {
    public String content;
    public int x;
    public int y;
    /**
     * 字体类型, 不同的类型会有是否支持国标, 各个方向的缩放比例不同.
     */
    public FONT font = FONT.CHINESE_SIMPLE;
    /**
     * Text is unrotated unless this field is changed before encoding.
     */
    public ROTATION rotation = ROTATION.NONE;
    //如果字体类型支持, 宽度缩放比例.
    public int widthScale = 1;
    //如果字体类型支持, 高度缩放比例.
    public int heightScale = 1;
    private CommandParser<LabelLine> descriptor;

    public LabelLine(String content, int x, int y) {
        this.content = content;
        this.x = x;
        this.y = y;
        // Only content and position are required at construction, because font, rotation and both
        // scale factors already have defaults (CHINESE_SIMPLE, NONE, 1 and 1).
        setDescriptor(new LabelLineParser<LabelLine>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelLine> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.descriptor.parseCommand(this, config);
    }
}
