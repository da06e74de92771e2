/*
 * Builds the request body bytes and writes them to the connection. An explicit body is sent as is,
 * POST or PUT params alone become a url-encoded string, and params with parts become a multipart
 * body using the boundary chosen by the Content-Type station. It records the send time and body
 * length on the response before writing. Write errors are swallowed and the station always returns
 * true, so the chain always moves on to reading the status code.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.MimeDetector;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.http.util.ParamsUtil;
import com.melvenex.canteen.http_url_connection.MultipartBodyBuilder;
import com.melvenex.canteen.http_url_connection.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;

public class WriteRequestBodyStation extends HttpStation {
    private MimeDetector mimeDetector;

    public WriteRequestBodyStation(MimeDetector mimeDetector) {
        this.mimeDetector = mimeDetector;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        HttpURLConnection connection = cargo.connection;
        RawHttpResponse response = cargo.response;
        HttpRequest request = cargo.request;

        byte[] content = null;

        // Stamped before any bytes are written, whether or not there is a body.
        response.finalRequestDate = new Date();

        // These branches mirror AddCustomerContentTypeHeader's conditions; if the two diverge, the
        // body would not match the Content-Type header.
        if (request.getBody() != null) {
            content = request.getBody().getContent();
        } else if ((request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT)
                && (!Utils.isEmpty(request.getParams()) || !Utils.isEmpty(request.getParts()))) {
            if (Utils.isEmpty(request.getParts())) {
                // The joined params are encoded with getBytes(), so the platform default charset
                // decides the bytes.
                String params = ParamsUtil.join(request.getParams());
                try {
                    content = params.getBytes();
                } catch (Exception e) {
                }
            } else {
                content = MultipartBodyBuilder.create().boundary(cargo.boundary)
                        .mimeDetector(mimeDetector)
                        .addKeyValues(request.getParams())
                        .addParts(request.getParts())
                        .build();
            }
        }

        // finalRequestLength stays unset when there is nothing to write, for example a GET that
        // has only params.
        if (content != null) {
            response.finalRequestLength = content.length;
        }

        writeToStream(content, connection);
        return true;
    }


    private OutputStream getOutputStream(HttpURLConnection connection) {
        OutputStream outputStream = null;
        try {
            // getOutputStream requires doOutput to be true, so it is set again here before the
            // stream is requested.
            connection.setDoOutput(true);
            outputStream = connection.getOutputStream();
        } catch (IOException e) {
        }
        return outputStream;
    }

    /**
     * Copies content in 1024-byte chunks; a null content or connection writes nothing. Closing the
     * stream in finally ends the body before the status code is read.
     */
    private void writeToStream(byte[] content, HttpURLConnection connection) {
        if (content == null || connection == null) {
            return;
        }
        OutputStream outputStream = null;
        try {
            outputStream = getOutputStream(connection);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(content);
            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (Exception e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
