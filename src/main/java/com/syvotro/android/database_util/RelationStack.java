/*
 * Stack of pending relations whose pop returns AND when the stack is empty instead of throwing,
 * which makes AND the default join.
 */
package com.syvotro.android.database_util;

import java.util.Stack;

/**
 * 没有指定关系时，条件之间是AND
 */
public class RelationStack extends Stack<RELATION> {

    @Override
    public synchronized RELATION pop() {
        if (isEmpty()) {
            return RELATION.AND;
        }
        return super.pop();
    }
}
