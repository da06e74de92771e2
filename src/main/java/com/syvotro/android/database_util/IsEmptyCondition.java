/*
 * Matches rows whose column is NULL or equal to the empty string. The parentheses keep the inner
 * OR apart from neighbouring clauses, and nothing is bound, so getArgs returns null.
 */
package com.syvotro.android.database_util;

public class IsEmptyCondition extends Condition {
    private final String columnName;
    public IsEmptyCondition(String columnName) {
        this(columnName, null);
    }
    public IsEmptyCondition(String columnName, RELATION relation) {
        this.columnName = columnName;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return null;
    }

    @Override
    public String getSelection() {
        String sql = "(" + columnName + " IS NULL OR " + columnName + " =\"\") ";
        return sql;
    }
}
