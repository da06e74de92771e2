/*
 * Assembles a PrintTask for labels by wrapping the caller's commands between fixed setup commands
 * and a closing copy count. Callers obtain a Builder from create(), add commands in the order they
 * should print, then call build().
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签打印任务的构建器.
 *
 */
public class LabelPrintTaskBuilder {
    /**
     * Private, so the outer class only serves as a holder for create().
     */
    private LabelPrintTaskBuilder() {
    }

    public static Builder create() {
        return new Builder();
    }

    static public class Builder {
        private List<Command> commands = new ArrayList<>();

        private Builder() {
        }

        public Builder addCommand(Command command) {
            commands.add(command);
            return this;
        }

        /**
         * Output order is paper size, gap and cache clear, then the added commands in insertion
         * order, then a print count of 1. Each call creates new default setup commands and adds
         * the same command list again.
         */
        public PrintTask build() {
            PrintTask printTask = new PrintTask();
            printTask.addCommand(new LabelPaperSize());
            printTask.addCommand(new LabelPaperGap());
            printTask.addCommand(new LabelClearCache());
            printTask.addCommands(commands);
            printTask.addCommand(new LabelPrintNumber());
            return printTask;
        }
    }

}
