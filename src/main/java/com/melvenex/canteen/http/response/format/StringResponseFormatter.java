/*
 * Returns the string response unchanged, so a null response gives null.
 */
package com.melvenex.canteen.http.response.format;

public class StringResponseFormatter implements ResponseFormatter<String> {

    @Override
    public String format(String response) {
        return response;
    }
}
