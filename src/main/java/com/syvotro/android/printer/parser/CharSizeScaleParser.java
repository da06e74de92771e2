/*
 * Encodes ESC/POS GS ! n (29, 33, n) to set character size. The width factor minus one goes in
 * bits 4 to 6 and the height factor minus one goes in bits 0 to 2, each after clamping to 1..8.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CharSizeScale;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

public class CharSizeScaleParser implements CommandParser<CharSizeScale> {
    @Override
    public byte[] parseCommand(CharSizeScale command, PrinterConfig config) {
        return new byte[]{29, 33, this.getScaleByte(command.getWidthScale(), command.getHeightScale())};
    }

    /**
     * Clamping happens before the lookups, so the switches below always hit a case. For example,
     * width 0 and height 12 become 1 and 8, giving 0x00 | 0x07 = 7, and width 2 with height 3
     * gives 0x10 | 0x02 = 0x12.
     */
    private byte getScaleByte(int widthScale, int heightScale) {
        if (widthScale < 1) {
            widthScale = 1;
        }
        if (widthScale > 8) {
            widthScale = 8;
        }
        if (heightScale < 1) {
            heightScale = 1;
        }
        if (heightScale > 8) {
            heightScale = 8;
        }

        int wBits = getWidthScaleByte(widthScale);
        int hBits = getHeightScaleByte(heightScale);

        // The two parts occupy separate nibbles, so OR combines them without overlap.
        return (byte) (wBits | hBits);
    }

    /**
     * Each case equals (widthScale - 1) shifted left by 4; for example, 5 gives 0b0100_0000.
     */
    private int getWidthScaleByte(int widthScale) {
        int wBits = 0b0;
        switch (widthScale) {
            case 8:
                wBits = 0b0111_0000;
                break;
            case 7:
                wBits = 0b0110_0000;
                break;
            case 6:
                wBits = 0b0101_0000;
                break;
            case 5:
                wBits = 0b0100_0000;
                break;
            case 4:
                wBits = 0b0011_0000;
                break;
            case 3:
                wBits = 0b0010_0000;
                break;
            case 2:
                wBits = 0b0001_0000;
                break;
            case 1:
                wBits = 0b0000_0000;
                break;
        }
        return wBits;
    }

    /**
     * Each case equals heightScale - 1, placed in the low three bits; for example, 8 gives 0b0111.
     */
    private int getHeightScaleByte(int heightScale) {
        int hBits = 0b0;
        switch (heightScale) {
            case 8:
                hBits = 0b0111;
                break;
            case 7:
                hBits = 0b0110;
                break;
            case 6:
                hBits = 0b0101;
                break;
            case 5:
                hBits = 0b0100;
                break;
            case 4:
                hBits = 0b0011;
                break;
            case 3:
                hBits = 0b0010;
                break;
            case 2:
                hBits = 0b0001;
                break;
            case 1:
                hBits = 0b0000;
                break;
        }
        return hBits;
    }
}
