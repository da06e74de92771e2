/*
 * Stand-in for BlockCanary's BlockInfo (the library is not served here): only the member
 * BlockPrintable reads, the stack lines of the main thread while it was blocked.
 */
package com.github.moduth.blockcanary.internal;

import java.util.ArrayList;

public class BlockInfo {

    public ArrayList<String> threadStackEntries = new ArrayList<>();
}
