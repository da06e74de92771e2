/*
 * Adapts an HttpBody to OkHttp's RequestBody, taking the content type and the bytes from it.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.request.body.HttpBody;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 把通用请求体作为OkHttp的请求体
 */
public class OkHttpBody extends RequestBody {

    private final HttpBody body;

    public OkHttpBody(HttpBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        // A null type gives no Content-Type, and MediaType.parse also returns null for a type
        // string it cannot parse.
        return body.getContentType() == null ? null : MediaType.parse(body.getContentType());
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] content = body.getContent();
        // Null content writes an empty body instead of failing.
        if (content != null) {
            sink.write(content);
        }
    }
}
