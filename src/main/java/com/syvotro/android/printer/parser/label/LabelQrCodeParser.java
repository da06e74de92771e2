/*
 * Builds one QR code command line from position, error correction level, cell width, rotation and
 * escaped content, with the fixed values A, 1 and 7 in between. It returns the GBK bytes Line
 * produces for the printer config.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.ERROR_CORRECTION;
import com.syvotro.android.printer.command.label.LabelQrCode;
import com.syvotro.android.printer.command.label.ROTATION;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelQrCodeParser<T extends LabelQrCode> implements CommandParser<T>{
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        // For x 10, y 10, MEDIUM, cell width 4, NONE and content ab, the line is QRCODE
        // 10,10,M,4,A,0,1,7,"ab".
        String content = "QRCODE "+command.x+","+command.y+",";
        content+=getErrorCorrection(command.errorCorrection)+","+command.cellWidth+",A,";
        content+=getRotation(command.rotation)+",1,7,\""+escape(command.content)+"\"";
        System.out.println(content);
        Line line = new Line(content, "GBK");
        return line.parseCommand(printerConfig);
    }

    /**
     * HIGH yields Q, not H; H is reached only through REAL_HIGH.
     */
    private String getErrorCorrection(ERROR_CORRECTION errorCorrection) {
        String str = "L";
        switch (errorCorrection) {
            case LOW:
                str = "L";
                break;
            case MEDIUM:
                str = "M";
                break;
            case HIGH:
                str = "Q";
                break;
            case REAL_HIGH:
                str = "H";
                break;
        }
        return str;
    }

    /**
     * Each double quote becomes \["], which keeps it inside the quoted argument.
     */
    private String escape(String content) {
        return content.replace("\"", "\\[\"]");
    }

    /**
     * As with the error level, a null rotation makes the switch throw NullPointerException, and
     * unlisted constants keep 0.
     */
    private String getRotation(ROTATION rotation) {
        String str = "0";
        switch (rotation) {
            case NONE:
                str = "0";
                break;
            case CLOCKWISE_90:
                str = "90";
                break;
            case CLOCKWISE_180:
                str = "180";
                break;
            case CLOCKWISE_270:
                str = "270";
                break;
        }
        return str;
    }
}
