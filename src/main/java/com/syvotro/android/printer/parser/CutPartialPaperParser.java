package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.CutPartialPaper;
import com.syvotro.android.printer.entity.PrinterConfig;

public class CutPartialPaperParser implements CommandParser<CutPartialPaper> {

    @Override
    public byte[] parseCommand(CutPartialPaper command, PrinterConfig config) {
        // The partial cut uses 65 where the full cut uses 66. The last byte is 0 in both.
        return new byte[]{29, 86, 65, (byte) 0};
    }
}
