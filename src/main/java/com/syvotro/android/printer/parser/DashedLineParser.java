/*
 * Builds a full-width dashed rule by choosing a paper model from the configured paper size,
 * filling a string with one '-' per unit of that paper's width, and encoding the string as an
 * ordinary Text command.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.DashedLine;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.paper.Paper;
import com.syvotro.android.printer.paper.Paper58;
import com.syvotro.android.printer.paper.Paper80;

public class DashedLineParser implements CommandParser<DashedLine> {
    @Override
    public byte[] parseCommand(DashedLine dashedLine, PrinterConfig printerConfig) {
        int paperSize = printerConfig.getPaperSize();
        Paper paper;
        // Sizes 58 and 80 select their own paper model; any other value falls back to the 58
        // model.
        if (paperSize == 58) {
            paper = new Paper58();
        } else if (paperSize == 80) {
            paper = new Paper80();
        } else {
            paper = new Paper58();
        }
        StringBuilder str = new StringBuilder();
        // The dash count is whatever paper.getWidth() returns for the chosen model.
        for (int i = 0; i < paper.getWidth(); i++) {
            str.append("-");
        }

        return new Text(str.toString()).parseCommand(printerConfig);
    }
}
