/*
 * Produces the clause column>? with the stored value as its single bound argument. The value is
 * always passed as a string, so the comparison follows SQLite's type-affinity rules for the
 * column.
 */
package com.syvotro.android.database_util;

public class GreaterThanCondition extends Condition {
    private final String columnName;
    private final String value;
    public GreaterThanCondition(String columnName, String value) {
        this(columnName, value, null);
    }
    public GreaterThanCondition(String columnName, String value, RELATION relation) {
        this.columnName = columnName;
        this.value = value;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return new String[]{value};
    }

    @Override
    public String getSelection() {
        return columnName + ">?";
    }

}
