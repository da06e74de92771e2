/*
 * Produces the inclusive upper-bound clause column<=?, binding the stored value as the one
 * argument. Joined by AND with a greater-than-or-equal condition, it selects a closed range.
 */
package com.syvotro.android.database_util;

public class LessThanOrEqualToCondition extends Condition {
    private final String columnName;
    private final String value;
    public LessThanOrEqualToCondition(String columnName, String value) {
        this(columnName, value, null);
    }
    public LessThanOrEqualToCondition(String columnName, String value, RELATION relation) {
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
        return columnName + "<=?";
    }
}
