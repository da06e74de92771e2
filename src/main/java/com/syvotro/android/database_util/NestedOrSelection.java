/*
 * The same parenthesized nested selection, but joined to the previous condition with OR.
 */
package com.syvotro.android.database_util;

/**
 * 用OR连接的一组括号内的条件
 */
public class NestedOrSelection extends NestedAndSelection {

    public NestedOrSelection(SqLiteSelection selection) {
        super(selection, RELATION.OR);
    }
}
