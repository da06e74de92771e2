/*
 * Produces the inclusive lower-bound clause column>=? and binds the stored value as its only
 * argument. The constructor's relation, which may be null, goes to the base class, and
 * SqLiteSelection reads it when joining clauses.
 */
package com.syvotro.android.database_util;

public class GreaterThanOrEqualToCondition extends Condition {
    private final String columnName;
    private final String value;
    public GreaterThanOrEqualToCondition(String columnName, String value) {
        this(columnName, value, null);
    }
    public GreaterThanOrEqualToCondition(String columnName, String value, RELATION relation) {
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
        return columnName + ">=?";
    }

}
