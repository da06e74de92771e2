/*
 * Sort direction for query ordering, ascending or descending.
 */
package com.syvotro.android.database_util;

public enum ORDER {
    ASC, DESC
}
