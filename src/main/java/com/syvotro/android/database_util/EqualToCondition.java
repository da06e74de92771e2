/*
 * Builds an exact equality clause, or, when a valid start and end index pair is given, a LIKE
 * clause that matches the value at a fixed character offset. In both cases the value is the single
 * bound argument.
 */
package com.syvotro.android.database_util;

public class EqualToCondition extends Condition {
    private String columnName;
    private String value;
    private int startIndex;
    private int endIndex;

    public EqualToCondition(String columnName, String value) {
        this(columnName, value, null);
    }

    public EqualToCondition(String columnName, String value, RELATION relation) {
        this(columnName, value, relation, -1, -1);
    }

    public EqualToCondition(String columnName, String value, RELATION relation, int startIndex, int endIndex) {
        this.columnName = columnName;
        this.value = value;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        super.setRelation(relation);
    }
    @Override
    public String[] getArgs() {
        return new String[]{value};
    }

    @Override
    public String getSelection() {
        // Both indexes default to -1, which fails this test and falls back to plain equality;
        // endIndex is only compared against startIndex.
        if (startIndex >= 0 && endIndex > startIndex) {
            if (startIndex == 0) {
                return columnName + " LIKE ? || '%'";
            } else {
                // 用 '_' 占位匹配 startIndex 之前的任意字符
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < startIndex; i++) {
                    s.append("_");
                }
                // For startIndex 2 this gives LIKE '__' || ? || '%', so the value must begin at
                // the third character; %% leaves one literal %.
                String sql = String.format(columnName + " LIKE '%s' || ? || '%%'", s.toString());
                return sql;
            }
        }
        return columnName + "=?";
    }
}
