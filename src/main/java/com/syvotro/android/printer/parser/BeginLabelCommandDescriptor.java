/*
 * Supplies a fresh zero-length array, so joining it into a label stream adds no bytes;
 * EndLabelCommandDescriptor does the same for the end marker.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.BeginLabelCommand;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

/*
 * 标签打印不需要设置指令开始标志, 这里返回空指令
 */
public class BeginLabelCommandDescriptor implements CommandParser<BeginLabelCommand> {

    @Override
    public byte[] parseCommand(BeginLabelCommand command, PrinterConfig config) {
        return new byte[]{};
    }
}
