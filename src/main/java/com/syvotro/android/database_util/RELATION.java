/*
 * How a condition is joined to the one before it: AND or OR.
 */
package com.syvotro.android.database_util;

public enum RELATION {
    AND, OR
}
