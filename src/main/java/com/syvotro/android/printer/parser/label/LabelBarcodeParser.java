/*
 * Builds one barcode command line from the command's position, height, underline flag, rotation
 * and content, with the type fixed at "39" and the fixed values 2 and 5. It passes the line to
 * Line with the GBK charset and returns the bytes Line produces for the printer config.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.LabelBarcode;
import com.syvotro.android.printer.command.label.ROTATION;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelBarcodeParser<T extends LabelBarcode> implements CommandParser<T>{
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        // For x 10, y 20, height 50, underline on, CLOCKWISE_90 and content AB, the line is
        // BARCODE 10,20,"39",50,1,90,2,5,"AB".
        String content = "BARCODE "+command.x+","+command.y+",\"39\",";
        content+=command.height+",";
        content+=command.underline?"1":"0";
        content+=","+getRotation(command.rotation);
        content+=",2,5,\""+command.content+"\"";
        System.out.println(content);
        Line line = new Line(content, "GBK");
        return line.parseCommand(printerConfig);
    }

    /**
     * Maps each rotation to its degree text; a null rotation makes the switch throw
     * NullPointerException.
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
