/*
 * Emits the fixed line CLS, encoded in GBK by Line for the given printer config; no field of the
 * command changes the bytes returned.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.LabelClearCache;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelClearCacheParser<T extends LabelClearCache> implements CommandParser<T> {
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        Line line = new Line("CLS", "GBK");
        return line.parseCommand(printerConfig);
    }
}
