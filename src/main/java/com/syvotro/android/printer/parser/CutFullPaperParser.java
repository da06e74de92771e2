package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.CutFullPaper;
import com.syvotro.android.printer.entity.PrinterConfig;

public class CutFullPaperParser implements CommandParser<CutFullPaper> {
    @Override
    public byte[] parseCommand(CutFullPaper command, PrinterConfig config) {
        // This differs from the partial cut only in the third byte, 66 here and 65 there.
        return new byte[]{29, 86, 66, (byte) 0};
    }
}
