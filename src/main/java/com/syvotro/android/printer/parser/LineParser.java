/*
 * Turns one Line command into a self-contained byte sequence. It asks CharSizeScale, Bold,
 * TextAlign and Text for their bytes, joins them in that order and appends the bytes of a one-line
 * EmptyLine. Size, bold and alignment are sent again for each line rather than carried over from
 * the previous one.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.AlignType;
import com.syvotro.android.printer.command.Bold;
import com.syvotro.android.printer.command.CharSizeScale;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.EmptyLine;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.command.TextAlign;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.JoinArrayUtil;

public class LineParser<T extends Line> implements CommandParser<T> {

    /**
     * Encoding handed to Text for the content bytes only; the styling bytes do not use it, and the
     * no-argument constructor keeps GBK.
     */
    private String charset = "GBK";


    public LineParser() {

    }

    public LineParser(String charset) {
        this.charset = charset;
    }

    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {

        byte[] scaleByteArray = getScaleByteArray(command.widthScale, command.heightScale, printerConfig);

        byte[] boldModeArray = getBoldModeArray(command.isBold, printerConfig);

        byte[] justificationArray = getJustificationArray(command.alignType, printerConfig);

        byte[] contentByteArray = getContentByteArray(command.content, printerConfig);

        JoinArrayUtil joinArrayUtil = new JoinArrayUtil();
        // The order fixes the output layout: the size, bold and alignment bytes come before the
        // content, and the EmptyLine bytes come last, so every parsed line ends with its own line
        // break.
        return joinArrayUtil.add(scaleByteArray)
                .add(boldModeArray)
                .add(justificationArray)
                .add(contentByteArray)
                .add(new EmptyLine(1).parseCommand(printerConfig)) //增加一个换行
                .join();


    }

    private byte[] getContentByteArray(String content, PrinterConfig printerConfig) {

        return new Text(content, charset).parseCommand(printerConfig);
    }

    private byte[] getJustificationArray(AlignType alignType, PrinterConfig printerConfig) {
        return new TextAlign(alignType).parseCommand(printerConfig);
    }

    private byte[] getBoldModeArray(boolean isBold, PrinterConfig printerConfig) {
        return new Bold(isBold).parseCommand(printerConfig);
    }

    private byte[] getScaleByteArray(int x, int y, PrinterConfig printerConfig) {
        return new CharSizeScale(x, y).parseCommand(printerConfig);
    }
}
