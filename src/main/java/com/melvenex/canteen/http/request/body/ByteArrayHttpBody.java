/*
 * Wraps a caller-supplied byte array as a request body. It falls back to application/octet-stream
 * when no content type is given, and to an empty array when the content is null.
 */
package com.melvenex.canteen.http.request.body;

public class ByteArrayHttpBody extends HttpBody {

    private final byte[] content;
    private final String contentType;


    public ByteArrayHttpBody(byte[] content) {
        this(content,null);
    }

    public ByteArrayHttpBody(byte[] content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType == null ? "application/octet-stream" : contentType;
    }

    @Override
    public byte[] getContent() {
        return content == null ? new byte[]{} : content;
    }
}
