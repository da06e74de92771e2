/*
 * Ignores both the command and the config, so every bitmap command adds a zero-length array to the
 * output.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.BitmapCommand;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

/*
 * 图片打印暂不生成指令, 返回空指令
 */
public class BitmapCommandDescriptor implements CommandParser<BitmapCommand> {
    @Override
    public byte[] parseCommand(BitmapCommand command, PrinterConfig config) {

        return new byte[0];
    }
}
