/*
 * Base for one piece of a SQLite where-clause: subclasses supply placeholder text and arguments,
 * and a relation says how it joins the piece before it.
 */
package com.syvotro.android.database_util;

/**
 * 一个查询条件：带?占位的条件语句、参数，以及和前一个条件的关系
 */
public abstract class Condition {

    /**
     * Null until setRelation is called.
     */
    private RELATION relation;

    public void setRelation(RELATION relation) {
        this.relation = relation;
    }

    public RELATION getRelation() {
        return relation;
    }

    public abstract String[] getArgs();

    public abstract String getSelection();
}
