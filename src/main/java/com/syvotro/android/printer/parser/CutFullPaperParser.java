package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.CutFullPaper;
import com.syvotro.android.printer.entity.PrinterConfig;

public class CutFullPaperParser implements CommandParser<CutFullPaper> {
    @Override
    public byte[] parseCommand(CutFullPaper command, PrinterConfig config) {
        // ESC/POS GS V 65 n: full cut after feeding n lines. The partial cut uses 66.
        return new byte[]{29, 86, 65, (byte) 0};
    }
}
