/*
 * Sends a string as a request body. The content type defaults to text/plain, and a null string
 * becomes an empty body.
 */
package com.melvenex.canteen.http.request.body;

import com.google.gson.JsonObject;

public class StringHttpBody extends HttpBody {

    private final String content;

    private String contentType;

    public StringHttpBody(String content) {
        this.content = content;
    }

    public StringHttpBody(String content,String contentType){
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType == null ? "text/plain" : contentType;
    }

    @Override
    public byte[] getContent() {
        // getBytes with no argument uses the platform default charset, so for non-ASCII text the
        // byte length depends on that charset.
        return content == null ? new byte[]{} : content.getBytes();
    }

    @Override
    protected void addInfo(JsonObject result) {
        result.addProperty("Content", content);
    }
}
