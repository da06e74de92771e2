/*
 * Produces the strict upper-bound clause column<? with the stored value as its single bound
 * argument. A row equal to the value is excluded, unlike the less-than-or-equal variant.
 */
package com.syvotro.android.database_util;

public class LessThanCondition extends Condition {
    private final String columnName;
    private final String value;
    public LessThanCondition(String columnName, String value) {
        this(columnName, value, null);
    }
    public LessThanCondition(String columnName, String value, RELATION relation) {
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
        return columnName + "<?";
    }
}
