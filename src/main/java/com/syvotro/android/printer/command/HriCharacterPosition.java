/*
 * Carries a position choice from the nested Type enum and produces printer bytes through a
 * HriCharacterPositionParser, which receives this object and the printer settings; setDescriptor
 * may swap that parser.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.HriCharacterPositionParser;

public class HriCharacterPosition implements Command<HriCharacterPosition> {

    private CommandParser<HriCharacterPosition> descriptor;
    private Type type;

    public HriCharacterPosition() {
        descriptor = new HriCharacterPositionParser();
        // Every instance starts with TOP, and getType reports it.
        type = Type.TOP;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void setDescriptor(CommandParser<HriCharacterPosition> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public enum Type {
        NONE,
        TOP,
        BOTTOM,
        TOP_BOTTOM
    }
}
