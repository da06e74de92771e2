/*
 * Emits the argument-free clause column IS NOT NULL. Its getArgs returns null, so SqLiteSelection
 * adds no bound value for this condition when it collects arguments.
 */
package com.syvotro.android.database_util;

public class NotNullCondition extends Condition {
    private final String columnName;
    public NotNullCondition(String columnName) {
        this(columnName, null);
    }
    public NotNullCondition(String columnName, RELATION relation) {
        this.columnName = columnName;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return null;
    }

    @Override
    public String getSelection() {
        String sql = columnName + " IS NOT NULL";
        return sql;
    }
}
