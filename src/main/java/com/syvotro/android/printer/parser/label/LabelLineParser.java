/*
 * Builds one text command line from the command's position, font, rotation, width and height
 * scales and content, with the font name and the escaped content in quotes. It returns the GBK
 * bytes Line produces for the printer config.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.FONT;
import com.syvotro.android.printer.command.label.LabelLine;
import com.syvotro.android.printer.command.label.ROTATION;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelLineParser<T extends LabelLine> implements CommandParser<T>{
    @Override
    public byte[] parseCommand(T line, PrinterConfig printerConfig) {
        // For x 5, y 8, LETTER_3, NONE, scales 1 and 2 and content Hi, the line is TEXT
        // 5,8,"3",0,1,2,"Hi".
        String content = "TEXT "+line.x+","+line.y+",\""+getFont(line.font)+"\",";
        content+=getRotation(line.rotation)+","+line.widthScale+","+line.heightScale+",\""+escape(line.content)+"\"";
        Line line1 = new Line(content, "GBK");
        return line1.parseCommand(printerConfig);
    }

    /**
     * Replaces each double quote with the sequence \["] so that it cannot end the quoted argument
     * early; a null content throws NullPointerException here.
     */
    private String escape(String content) {
        return content.replace("\"", "\\[\"]");
    }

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

    /**
     * LETTER_1 to LETTER_8 map to the digits 1 to 8; CHINESE_SIMPLE and any constant not listed
     * fall back to TSS24.BF2.
     */
    private String getFont(FONT font) {
        String str = "TSS24.BF2";
        switch (font) {
            case LETTER_1:
                str = "1";
                break;
            case LETTER_2:
                str = "2";
                break;
            case LETTER_3:
                str = "3";
                break;
            case LETTER_4:
                str = "4";
                break;
            case LETTER_5:
                str = "5";
                break;
            case LETTER_6:
                str = "6";
                break;
            case LETTER_7:
                str = "7";
                break;
            case LETTER_8:
                str = "8";
                break;
            case CHINESE_SIMPLE:
                str = "TSS24.BF2";
                break;
        }
        return str;
    }
}
