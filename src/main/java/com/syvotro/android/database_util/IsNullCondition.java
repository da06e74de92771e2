/*
 * Emits the argument-free clause column IS NULL. Its getArgs returns null, which
 * SqLiteSelection.getArgs skips, so no placeholder value is added for it.
 */
package com.syvotro.android.database_util;

public class IsNullCondition extends Condition {
    private final String columnName;
    public IsNullCondition(String columnName) {
        this(columnName, null);
    }
    public IsNullCondition(String columnName, RELATION relation) {
        this.columnName = columnName;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return null;
    }

    @Override
    public String getSelection() {
        String sql = columnName + " IS NULL";
        return sql;
    }
}
