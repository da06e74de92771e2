/*
 * Stand-in for SmartRefreshLayout 1.x (library not served): the refresh layout as its header and
 * footer creators see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Colours of the header and footer: the first is the background, the second the text.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
