/*
 * Builds the negated suffix test column NOT LIKE '%' || ?, binding the given text as the only
 * argument. Under SQL comparison rules, rows whose column is NULL are not selected either.
 */
package com.syvotro.android.database_util;

public class NotEndWithCondition extends Condition {
    private final String columnName;
    private String endWith;

    public NotEndWithCondition(String columnName, String endWith) {
        this(columnName, endWith, null);
    }
    public NotEndWithCondition(String columnName, String endWith, RELATION relation) {
        this.columnName = columnName;
        this.endWith = endWith;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return new String[]{endWith};
    }

    @Override
    public String getSelection() {
        String sql = columnName + " NOT LIKE '%' || ? ";
        return sql;
    }
}
