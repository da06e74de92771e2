/*
 * Wraps a whole SqLiteSelection as one parenthesized condition so it can be nested inside another
 * selection; its relation to the previous condition defaults to AND.
 */
package com.syvotro.android.database_util;

/**
 * 用AND连接的一组括号内的条件
 */
public class NestedAndSelection extends Condition {

    private SqLiteSelection selection;

    public NestedAndSelection(SqLiteSelection selection) {
        this(selection, RELATION.AND);
    }

    /**
     * Protected so subclasses such as NestedOrSelection can choose a different relation.
     */
    protected NestedAndSelection(SqLiteSelection selection, RELATION relation) {
        this.selection = selection;
        setRelation(relation);
    }

    @Override
    public String[] getArgs() {
        return selection.getArgs();
    }

    @Override
    public String getSelection() {
        String inner = selection.getSelection();
        // A blank inner selection yields null instead of "()"; for example "a=?" becomes "(a=?)",
        // while "  " becomes null.
        return inner.trim().length() == 0 ? null : "(" + inner + ")";
    }
}
