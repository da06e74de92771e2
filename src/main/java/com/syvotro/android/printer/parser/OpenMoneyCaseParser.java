/*
 * Builds a fixed five-byte sequence for an OpenMoneyCase command and picks the bytes by the
 * cash-box type given to the constructor. Neither the command nor the config is read.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.OpenMoneyCase;
import com.syvotro.android.printer.entity.PrinterConfig;

public class OpenMoneyCaseParser implements CommandParser<OpenMoneyCase> {
    public @interface CashBoxType {
    }

    //商米钱箱
    public static final int SUNMI_CASH_BOX = 0;

    //排针钱箱
    public static final int COMMON_CASH_BOX = 1;


    /**
     * Checked on every parse. SUNMI_CASH_BOX selects the sequence that starts with 0x10. Any other
     * value, including COMMON_CASH_BOX, gives the sequence that starts with 0x1B.
     */
    @CashBoxType
    private int type = SUNMI_CASH_BOX;

    public OpenMoneyCaseParser(@CashBoxType int type) {
        this.type = type;
    }

    @Override
    public byte[] parseCommand(OpenMoneyCase command, PrinterConfig printerConfig) {

        // A new array is made on every call, so a caller that changes the returned bytes does not
        // affect later results.
        byte[] result = new byte[5];

        if (type == SUNMI_CASH_BOX) { //商米
            result[0] = 0x10;
            result[1] = 0x14;
            result[2] = 0x00;
            result[3] = 0x00;
            result[4] = 0x00;
        } else if (type == COMMON_CASH_BOX) { //排针
            result[0] = 0x1B;
            result[1] = 0x70;
            result[2] = 0x00;
            result[3] = 0x3C;
            result[4] = 0x00;
        } else { //默认
            result[0] = 0x1B;
            result[1] = 0x70;
            result[2] = 0x00;
            result[3] = 0x3C;
            result[4] = 0x00;
        }

        return result;
    }
}
