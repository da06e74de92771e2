/*
 * A label command that carries no data of its own, so its bytes come entirely from the parser it
 * holds, which the constructor sets to LabelClearCacheParser.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelClearCacheParser;

/**
 * 清除缓存
 *
 */
public class LabelClearCache implements Command<LabelClearCache> {
    private CommandParser<LabelClearCache> descriptor;

    public LabelClearCache() {
        setDescriptor(new LabelClearCacheParser<LabelClearCache>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelClearCache> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        // Passes itself along with the config, so the parser can still read printer settings even
        // though this command has no fields.
        return descriptor.parseCommand(this, config);
    }
}
