/*
 * Produces column!=? with the stored value bound as its sole argument. Under SQL comparison rules,
 * rows whose column is NULL do not satisfy it and are left out.
 */
package com.syvotro.android.database_util;

public class NotEqualToCondition extends Condition {
    private final String columnName;
    private final String value;
    public NotEqualToCondition(String columnName, String value) {
        this(columnName, value, null);
    }
    public NotEqualToCondition(String columnName, String value, RELATION relation) {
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
       return columnName + "!=?";
    }
}
