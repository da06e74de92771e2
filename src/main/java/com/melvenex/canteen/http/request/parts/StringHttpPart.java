/*
 * Sends a string as a named multipart part encoded as UTF-8. The content type and file name are
 * exactly what the constructors set and stay null otherwise, with no default. A null string
 * becomes an empty body.
 */
package com.melvenex.canteen.http.request.parts;

import com.google.gson.JsonObject;

public class StringHttpPart extends HttpPart{

    private final String content;
    private String fileName;

    private String contentType;

    public StringHttpPart(String name, String content) {
        super(name);
        this.content = content;
    }

    public StringHttpPart(String name, String content, String contentType) {
        super(name);
        this.content = content;
        this.contentType = contentType;
    }

    public StringHttpPart(String name, String content, String contentType,String fileName) {
        super(name);
        this.content = content;
        this.contentType = contentType;
        this.fileName = fileName;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    protected byte[] read() {
        if (content != null){
            try {
                // Java platforms must support UTF-8, so the catch is only a fallback. Either way
                // read returns a non-null array, which HttpPart caches on first use.
                return content.getBytes("UTF-8");
            }catch (Exception e){
                // fall through to an empty body
            }
        }
        return new byte[]{};
    }

    @Override
    protected void addInfo(JsonObject result) {
        result.addProperty("Content",content);
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
