/*
 * Only two constants; declaration order gives BOTTOM ordinal 0 and TOP ordinal 1.
 */
package com.welvoza.pda.date_select.ui;

/**
 * 日期选择面板出现在屏幕底部或顶部
 */
public enum DateSelectType {
    BOTTOM,
    TOP
}
