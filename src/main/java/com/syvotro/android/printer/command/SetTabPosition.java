/*
 * Holds tab stop positions and turns them into printer bytes through a SetTabPositionParser, or
 * one set with setDescriptor.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.SetTabPositionParser;

public class SetTabPosition implements Command<SetTabPosition> {

    private int[] positions;

    private CommandParser<SetTabPosition> descriptor;

    public SetTabPosition(int[] positions) {
        // The array is kept by reference, not copied, so later changes made by the caller show up
        // in getPositions.
        this.positions = positions;
        this.descriptor = new SetTabPositionParser();
    }

    @Override
    public void setDescriptor(CommandParser<SetTabPosition> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public int[] getPositions() {
        return positions;
    }
}
