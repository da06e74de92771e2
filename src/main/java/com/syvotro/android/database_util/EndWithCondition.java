/*
 * Builds a SQLite LIKE clause for rows whose column ends with the given text. A leading % is
 * concatenated before the bound value, and getArgs supplies that value for the lone placeholder.
 */
package com.syvotro.android.database_util;

public class EndWithCondition extends Condition {
    private final String columnName;
    private String endWith;

    public EndWithCondition(String columnName, String endWith) {
        this(columnName, endWith, null);
    }

    public EndWithCondition(String columnName, String endWith, RELATION relation) {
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
        String sql = columnName + " LIKE '%' || ? ";
        return sql;
    }

}
