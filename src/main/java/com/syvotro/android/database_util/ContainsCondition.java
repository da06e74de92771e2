/*
 * Builds a SQLite LIKE clause that matches rows whose column holds the given text anywhere. The
 * text is bound to the single ? and wrapped in % by SQL concatenation, so getArgs and getSelection
 * must stay paired.
 */
package com.syvotro.android.database_util;

public class ContainsCondition extends Condition {
    private final String columnName;
    private String contains;
    public ContainsCondition(String columnName, String contains) {
        this(columnName, contains, null);
    }
    public ContainsCondition(String columnName, String contains, RELATION relation) {
        this.columnName = columnName;
        this.contains = contains;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return new String[]{contains};
    }

    @Override
    public String getSelection() {
        String sql = columnName + " LIKE '%' || ? || '%' ";
        return sql;
    }
}
