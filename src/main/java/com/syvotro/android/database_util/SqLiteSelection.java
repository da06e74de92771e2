/*
 * Assembles a SQLite selection string, its bound arguments, and order, group and limit clauses
 * from an ordered list of Condition objects. A Builder collects the conditions through fluent
 * calls, and and() or or() push a relation that the next condition-adding call pops and stores on
 * the new condition. build() hands the builder's list and settings to a new SqLiteSelection. Its
 * getSelection joins the clauses with their relations, and its getArgs flattens the arguments in
 * the same order, so placeholders and values line up.
 */
package com.syvotro.android.database_util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class SqLiteSelection {
    private String orderBy;
    private String groupBy;
    private ORDER order;
    /**
     * Offset used by getLimit; it defaults to 0, so a limit alone still yields the start,limit
     * form.
     */
    private int start;
    /**
     * -1 means no limit; getLimit returns null unless this is positive.
     */
    private int limit;

    /**
     * Kept in insertion order; getSelection and getArgs both walk it front to back, which keeps
     * each ? matched with its argument.
     */
    private List<Condition> conditions;

    public SqLiteSelection() {
        conditions = new ArrayList<>();
        limit = -1;
    }

    private SqLiteSelection(List<Condition> conditions) {
        this.conditions = conditions;
        limit = -1;
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Returns the column followed by the direction, padded with spaces, for example " date DESC ";
     * returns null when no column was set.
     */
    public String getOrderBy() {
        if (orderBy != null) {
            return " " + orderBy + " " + order.toString() + " ";
        } else {
            return null;
        }
    }

    public String getRawOrderBy() {
        return orderBy;
    }

    public ORDER getOrder() {
        return order;
    }

    public String getGroupBy() {
        if (groupBy != null) {
            return " " + groupBy + " ";
        } else {
            return null;
        }
    }

    public String getRawGroupBy() {
        return groupBy;
    }

    public int getRawLimit() {
        return limit;
    }

    public int getRawStart() {
        return start;
    }

    /**
     * Uses SQLite's offset,count form; start 20 and limit 10 give " 20,10 ". A limit of 0 or less
     * yields null, and a negative start drops the offset.
     */
    public String getLimit() {
        if (limit > 0) {
            if (start < 0) {
                return " " + limit + " ";
            } else {
                return " " + start + "," + limit + " ";
            }
        } else {
            return null;
        }
    }

    /**
     * A condition whose clause is null is skipped. A relation is written only when text already
     * exists, so the first written condition's relation never appears. Each clause is padded with
     * spaces, so the relation's string form sits between two clauses.
     */
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        for (Condition c: conditions) {
            if (c.getSelection() != null) {
                if (sb.length() > 0) {
                    sb.append(c.getRelation());
                }
                sb.append(" ");
                sb.append(c.getSelection());
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Collects arguments in the same order as the clauses in getSelection, skipping conditions
     * that return null. With no arguments at all, the result is an empty array, not null.
     */
    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Condition c: conditions) {
            if (c.getArgs() != null) {
                args.addAll(Arrays.asList(c.getArgs()));
            }
        }
        return args.toArray(new String[0]);
    }


    /**
     * Returns a read-only snapshot; later additions to the underlying list do not appear in it.
     */
    public List<Condition> getConditions() {
        return Collections.unmodifiableList(new ArrayList<>(conditions));
    }

    @Override
    public String toString() {
        return "SqLiteSelection{" +
                "orderBy='" + orderBy + '\'' +
                ", groupBy='" + groupBy + '\'' +
                ", order=" + order +
                ", start=" + start +
                ", limit=" + limit +
                ", conditions=" + Arrays.toString(conditions.toArray(new Condition[0])) +
                '}';
    }

    /**
     * A method that takes a value adds nothing when that value is null, and it then pops no
     * relation. A preceding and() or or() therefore stays pending for the next condition that is
     * added.
     */
    public static class Builder {
        private List<Condition> conditions;
        /**
         * Relations pushed by and() and or(); every single-condition method pops one when it adds
         * a condition, and the nested and/or overloads do not.
         */
        private Stack<RELATION> nextRelations;
        private String orderBy;
        private String groupBy;

        private ORDER order;
        private int start;
        private int limit;

        /**
         * The order is descending unless asc() is called; start stays 0 and the limit starts at
         * -1.
         */
        public Builder() {
            conditions = new ArrayList<>();
            nextRelations = new RelationStack();
            order = ORDER.DESC;
            limit = -1;
        }

        public Builder equalTo(String columnName, String value) {
            if (value != null) {
                conditions.add(new EqualToCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        /**
         * The indexes switch EqualToCondition to an offset LIKE match only when startIndex >= 0
         * and endIndex > startIndex.
         */
        public Builder equalTo(String columnName, String value, int startIndex, int endIndex) {
            if (value != null) {
                conditions.add(new EqualToCondition(columnName, value, nextRelations.pop(), startIndex, endIndex));
            }
            return this;
        }

        public Builder notEqualTo(String columnName, String value) {
            if (value != null) {
                conditions.add(new NotEqualToCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        public Builder isNull(String columnName) {
            conditions.add(new IsNullCondition(columnName, nextRelations.pop()));
            return this;
        }

        public Builder notNull(String columnName) {
            conditions.add(new NotNullCondition(columnName, nextRelations.pop()));
            return this;
        }

        public Builder isEmpty(String columnName) {
            conditions.add(new IsEmptyCondition(columnName, nextRelations.pop()));
            return this;
        }

        public Builder notEmpty(String columnName) {
            conditions.add(new NotEmptyCondition(columnName, nextRelations.pop()));
            return this;
        }

        public Builder endWith(String columnName, String endWith) {
            if (endWith != null) {
                conditions.add(new EndWithCondition(columnName, endWith, nextRelations.pop()));
            }
            return this;
        }

        public Builder notEndWith(String columnName, String endWith) {
            if (endWith != null) {
                conditions.add(new NotEndWithCondition(columnName, endWith, nextRelations.pop()));
            }
            return this;
        }

        public Builder contains(String columnName, String contains) {
            if (contains != null) {
                conditions.add(new ContainsCondition(columnName, contains, nextRelations.pop()));
            }
            return this;
        }

        public Builder greaterThan(String columnName, String value) {
            if (value != null) {
                conditions.add(new GreaterThanCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        public Builder greaterThanOrEqualTo(String columnName, String value) {
            if (value != null) {
                conditions.add(new GreaterThanOrEqualToCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        public Builder lessThan(String columnName, String value) {
            if (value != null) {
                conditions.add(new LessThanCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        public Builder lessThanOrEqualTo(String columnName, String value) {
            if (value != null) {
                conditions.add(new LessThanOrEqualToCondition(columnName, value, nextRelations.pop()));
            }
            return this;
        }

        /**
         * Adds the nested selection as a single condition without popping a pending relation.
         */
        public Builder and(SqLiteSelection selection) {
            conditions.add(new NestedAndSelection(selection));
            return this;
        }

        public Builder or(SqLiteSelection selection) {
            conditions.add(new NestedOrSelection(selection));
            return this;
        }

        /**
         * The relation must be pushed before the condition it belongs to, as in
         * equalTo("a","1").or().equalTo("b","2").
         */
        public Builder and() {
            nextRelations.push(RELATION.AND);
            return this;
        }

        public Builder or() {
            nextRelations.push(RELATION.OR);
            return this;
        }


        public Builder orderBy(String orderByColumnName) {
            orderBy = orderByColumnName;
            return this;
        }

        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder desc() {
            order = ORDER.DESC;
            return this;
        }

        public Builder asc() {
            order = ORDER.ASC;
            return this;
        }

        public Builder groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }

        /**
         * The built selection shares this builder's condition list rather than copying it, so
         * conditions added to the builder later also appear in it.
         */
        public SqLiteSelection build() {
            SqLiteSelection selection = new SqLiteSelection();
            selection.conditions = conditions;
            selection.orderBy = orderBy;
            selection.order = order;
            selection.start = start;
            selection.limit = limit;
            selection.groupBy = groupBy;
            return selection;
        }
    }

}
