/*
 * Ordered list of printer commands, built by chaining add calls.
 */
package com.syvotro.android.printer;

import com.syvotro.android.printer.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次打印的命令，按加入的顺序发送
 */
public class PrintTask {

    private final List<Command> commands = new ArrayList<>();

    public PrintTask addCommand(Command command) {
        commands.add(command);
        return this;
    }

    public PrintTask addCommands(List<Command> commands) {
        this.commands.addAll(commands);
        return this;
    }

    public List<Command> getCommands() {
        // Returns the live internal list, so changes made through it alter this task.
        return commands;
    }
}
