/*
 * Matches rows whose column is neither NULL nor the empty string. Both tests sit inside
 * parentheses joined by AND, and no argument is bound, so getArgs returns null.
 */
package com.syvotro.android.database_util;

public class NotEmptyCondition extends Condition {
    private final String columnName;
    public NotEmptyCondition(String columnName) {
        this(columnName, null);
    }
    public NotEmptyCondition(String columnName, RELATION relation) {
        this.columnName = columnName;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return null;
    }

    @Override
    public String getSelection() {
        String sql = "(" + columnName + " IS NOT NULL AND " + columnName + " !=\"\") ";
        return sql;
    }
}
