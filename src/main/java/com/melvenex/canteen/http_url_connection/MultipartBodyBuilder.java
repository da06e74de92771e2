/*
 * Assembles a multipart/form-data body in memory. Each key/value pair becomes a text part, each
 * HttpPart becomes a binary part with file name, content type and length, and a closing boundary
 * ends the body. Header text goes through a PrintWriter, while part bytes go straight into the
 * same ByteArrayOutputStream, so the writer must be flushed before raw bytes are added. The
 * boundary must be set before build, and build closes the streams, so each builder serves one
 * body.
 */
package com.melvenex.canteen.http_url_connection;

import com.melvenex.canteen.http.MimeDetector;
import com.melvenex.canteen.http.request.FileHttpPart;
import com.melvenex.canteen.http.request.HttpPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartBodyBuilder {
    private String boundary = null;
    private List<KeyValuePair> keyValues = new ArrayList<>();
    private List<HttpPart> parts = new ArrayList<>();
    private MimeDetector mimeDetector;
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    /**
     * OutputStreamWriter without a charset uses the platform default, so non-ASCII names and
     * values are encoded with it.
     */
    private PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream));

    private MultipartBodyBuilder() {
    }

    public static MultipartBodyBuilder create() {
        return new MultipartBodyBuilder();
    }

    public MultipartBodyBuilder mimeDetector(MimeDetector mimeDetector) {
        this.mimeDetector = mimeDetector;
        return this;
    }

    public MultipartBodyBuilder addKeyValue(String key, String value) {
        keyValues.add(new KeyValuePair(key, value));
        return this;
    }

    /**
     * A null or empty map adds nothing, and the map's iteration order decides the order of the
     * text parts.
     */
    public MultipartBodyBuilder addKeyValues(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addKeyValue(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public MultipartBodyBuilder addParts(List<HttpPart> parts) {
        if (parts != null && parts.size() > 0) {
            for (HttpPart part : parts) {
                addPart(part);
            }
        }
        return this;
    }

    public MultipartBodyBuilder addPart(HttpPart part) {
        parts.add(part);
        return this;
    }

    public MultipartBodyBuilder addPart(String name, File file) {
        this.parts.add(new FileHttpPart(name, file));
        return this;
    }

    /**
     * All text parts are written before all file parts, whatever order they were added in. Each
     * part is a boundary line, headers, a blank line, the content and a CRLF.
     */
    public byte[] build() {
        for (KeyValuePair keyValuePair : keyValues) {
            writer.append("--" + getBoundary()).append("\r\n");
            writer.append("Content-Disposition: form-data; name=\"" + keyValuePair.getKey() + "\"").append("\r\n");
            // The length uses getBytes() in the default charset, the same charset the writer uses,
            // so a value of abc gives Content-Length: 3.
            writer.append("Content-Length: " + keyValuePair.getValue().getBytes().length).append("\r\n");
            writer.append("\r\n");
            writer.append(keyValuePair.getValue()).append("\r\n");
        }
        for (HttpPart part : parts) {
            /// field name & file name
            {
                writer.append("--" + getBoundary()).append("\r\n");
                writer.append("Content-Disposition: form-data; name=\"" + part.getName() + "\"; filename=\"" + part.getFileName() + "\"").append("\r\n");
            }
            /// type
            {
                writer.append("Content-Type: " + part.getContentType(mimeDetector)).append("\r\n");
            }
            /// transfer encoding
            {
                writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            }
            /// length
            {
                // getContent is read here for its length and again below for the bytes, so both
                // calls must return the same contents.
                writer.append("Content-Length: " + part.getContent().length).append("\r\n");
            }
            writer.append("\r\n");
            // Flushing pushes the buffered header text into outputStream before the raw bytes;
            // without it the content would land ahead of its headers.
            writer.flush();
            /// content
            {
                readFile(outputStream, part.getContent());
            }
            writer.append("\r\n");
            writer.flush();
        }
        // The closing delimiter is the boundary with two dashes after it, so boundary xyz gives
        // --xyz--.
        writer.append("--").append(getBoundary()).append("--").append("\r\n");
        writer.flush();
        // Closing the writer also closes outputStream, but toByteArray still works because closing
        // a ByteArrayOutputStream has no effect.
        writer.close();
        try {
            outputStream.flush();
        } catch (IOException e) {

        }
        byte[] bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {

        }
        return bytes;
    }

    /**
     * Copies content in 4096-byte chunks, so a 10000-byte array is written as 4096, 4096 and 1808
     * bytes. I/O errors are printed, not thrown, so build still returns.
     */
    private void readFile(OutputStream outputStream, byte[] content) {
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(content);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (IOException exp) {
            exp.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until boundary() is called; build writes it into every delimiter line, so it must match
     * the boundary in the Content-Type header.
     */
    public String getBoundary() {
        return boundary;
    }

    public MultipartBodyBuilder boundary(String boundary) {
        this.boundary = boundary;
        return this;
    }
}
