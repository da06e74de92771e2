package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.CutPartialPaper;
import com.syvotro.android.printer.entity.PrinterConfig;

public class CutPartialPaperParser implements CommandParser<CutPartialPaper> {

    @Override
    public byte[] parseCommand(CutPartialPaper command, PrinterConfig config) {
        // ESC/POS GS V 66 n: partial cut after feeding n lines; the full cut uses 65. The last
        // byte is 0 in both.
        return new byte[]{29, 86, 66, (byte) 0};
    }
}
