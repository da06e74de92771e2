/*
 * Wraps a caller-supplied byte array as a named multipart part with an explicit file name. The
 * content type defaults to application/octet-stream when none is given.
 */
package com.melvenex.canteen.http.request.parts;

public class ByteArrayHttpPart extends HttpPart{
    private final String contentType;
    private final String fileName;
    private final byte[] bytes;

    public ByteArrayHttpPart(String name, String contentType, String fileName, byte[] bytes) {
        super(name);
        this.contentType = contentType;
        this.fileName = fileName;
        this.bytes = bytes;
    }

    @Override
    public String getContentType() {
        return contentType == null ? "application/octet-stream" : contentType;
    }

    @Override
    public byte[] read() {
        // This may return null; HttpPart.toJsonObject then reports a Content-Length of 0.
        return bytes;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
