/*
 * Adapts a BlockInfo into printable log lines under the name "BlockUi", with its toString text
 * first and then each thread stack entry as a separate line.
 */
package com.melvenex.canteen.ui_block_handler;

import com.github.moduth.blockcanary.internal.BlockInfo;
import com.melvenex.canteen.log.printable.Printable;

import java.util.ArrayList;
import java.util.List;

public class BlockPrintable implements Printable {

    private BlockInfo blockInfo;

    public BlockPrintable(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
    }

    @Override
    public List<String> toLines() {
        List<String> logList = new ArrayList<>();

        // A null BlockInfo gives an empty list, and a null or empty stack entry list adds nothing
        // after the summary line.
        if (blockInfo != null) {
            logList.add(blockInfo.toString());
            if (blockInfo.threadStackEntries != null && blockInfo.threadStackEntries.size() > 0) {
                logList.addAll(blockInfo.threadStackEntries);
            }
        }

        return logList;
    }

    @Override
    public String getName() {
        return "BlockUi";
    }
}
