/*
 * Describes one QR code on a label: its position, rotation, error-correction level, cell size and
 * text. Its bytes come from the parser it holds, which the constructor sets to LabelQrCodeParser.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelQrCodeParser;

/**
 * 二维码打印定义
 *
 */
public class LabelQrCode implements Command<LabelQrCode> {
    public int x;
    public int y;
    /**
     * Unrotated by default, like the other label commands.
     */
    public ROTATION rotation = ROTATION.NONE;
    private CommandParser<LabelQrCode> descriptor;
    /**
     * 纠错等级 L, M, Q, H. 等级越高容错能力越强, 二维码的识别率也越高, 同时二维码图案的面积也越大.
     * 但是并不是识别率越高, 二维码的正确识别率就越高, 也就是说, 纠错等级高了并不能纠正或者更容易识别. 在生产制造时, 表面有破损/脏污等靠纠错等级是极难识别的,
     * 在生产条件能够保证的情况下并不一定需要很高等级的识别等级. 而如果将二维码打印在标签上, 面积是有限的, 需要根据实际情况权衡之.
     */
    public ERROR_CORRECTION errorCorrection = ERROR_CORRECTION.LOW;
    //单个图案点的像素尺寸
    public int cellWidth = 5;
    /**
     * This is the data encoded into the code; it is public and is also exposed through getContent.
     */
    public String content;

    public LabelQrCode(String content, int x, int y) {
        this.content = content;
        this.x = x;
        this.y = y;
        // Error correction starts at LOW and cell width at 5 pixels, so only content and position
        // must be given here.
        setDescriptor(new LabelQrCodeParser<LabelQrCode>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelQrCode> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.descriptor.parseCommand(this, config);
    }

    /**
     * Returns the same public field that callers can read directly.
     */
    public String getContent() {
        return content;
    }
}
