/*
 * Emits a run of blank lines: for each line requested it appends the bytes of a one-space Text
 * command and a single LineFeed, then joins all parts.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.EmptyLine;
import com.syvotro.android.printer.command.LineFeed;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.JoinArrayUtil;

public class EmptyLineParser implements CommandParser<EmptyLine> {
    @Override
    public byte[] parseCommand(EmptyLine command, PrinterConfig config) {
        JoinArrayUtil joinArrayUtil = new JoinArrayUtil();
        // The loop runs getLines() times, so a count of zero or less adds no parts at all.
        for (int i = 0; i < command.getLines(); i++) {
            joinArrayUtil.add(new Text(" ").parseCommand(config));
            joinArrayUtil.add(new LineFeed(1).parseCommand(config));
        }
        return joinArrayUtil.join();
    }
}
