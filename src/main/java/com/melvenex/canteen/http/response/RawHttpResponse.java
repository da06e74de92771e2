/*
 * Holds an undecoded response as a status code, headers and an open InputStream, with details of
 * the request as sent. Error lines are split on CRLF as in HttpResponse, but the list is created
 * in the constructor.
 */
package com.melvenex.canteen.http.response;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RawHttpResponse {

    public int httpCode = HttpResponse.NOT_REQUEST;
    public Map<String, String> headers;

    public InputStream inputStream;

    public Date finalRequestDate;
    public Map<String, String> finalRequestHeaders;
    public long finalRequestLength;
    private List<String> errors;

    public RawHttpResponse() {
        errors = new ArrayList<>();
    }

    public void error(@Nullable final String error) {
        if (error != null && error.length() > 0) {
            String[] errorLines = error.split("\\r\\n");
            errors.addAll(Arrays.asList(errorLines));
        }
    }

    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }
}
