/*
 * Passes the response body through unchanged, including null.
 */
package com.melvenex.canteen.http.log.format;

public class StringResponseFormatter implements ResponseFormatter<String> {
    @Override
    public String format(String responseBody) {
        return responseBody;
    }

}
