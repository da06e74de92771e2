/*
 * Holds an HTTP status code with its error messages, prints them as a JSON-shaped string, and
 * compares instances by status code alone.
 */
package com.syvotro.android.http_test.model;

import java.util.ArrayList;
import java.util.List;

public class ErrorMsgModel {
    private int httpCode;
    private List<String> errors = new ArrayList<>();

    public ErrorMsgModel(int httpCode, List<String> errors) {
        this.httpCode = httpCode;

        // A null list leaves errors empty; otherwise the entries are copied into this object's own
        // list.
        if (null != errors) {
            this.errors.clear();
            this.errors.addAll(errors);

        }

    }

    @Override
    public String toString() {
        return  "{\"httpCode\":" + httpCode +
                ",\"errors\":" + errors.toString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || getClass() != o.getClass()) return false;

        if (this == o) return true;
        if (o instanceof ErrorMsgModel) {
            ErrorMsgModel that = (ErrorMsgModel) o;
            // The error list is ignored here, which matches hashCode returning the code itself.
            return httpCode == that.httpCode;

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return httpCode;
    }


}
