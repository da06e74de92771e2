/*
 * Attaches a request body to the Apache request for POST and PUT calls, choosing between a raw
 * byte body, a URL-encoded form and a multipart form. doStationWork reads the HttpRequest from the
 * shared cargo and builds an entity from it. It records the entity's length on the cargo's
 * response and sets the entity on the Apache request, which an earlier station must already have
 * placed in the cargo. Every path through it returns true, so the chain goes on even when no
 * entity is attached.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.MimeDetector;
import com.melvenex.canteen.http.request.HttpPart;
import com.melvenex.canteen.http.request.HttpRequest;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.ByteArrayBody;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddEntityToApacheRequestStation extends HttpStation {
    private MimeDetector mimeDetector;

    public AddEntityToApacheRequestStation(MimeDetector mimeDetector) {
        this.mimeDetector = mimeDetector;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        HttpRequest request = cargo.request;
        // Only POST and PUT get a body here; GET, DELETE and any other method pass through
        // untouched.
        if ((request.getMethod() != HttpMethod.POST) && (request.getMethod() != HttpMethod.PUT)) {
            return true;
        }
        // Guards the cast below: if the Apache request cannot hold an entity, the station skips
        // instead of throwing ClassCastException.
        if(!(cargo.apacheRequest instanceof HttpEntityEnclosingRequestBase)){
            return true;
        }
        HttpEntityEnclosingRequestBase apacheRequest = (HttpEntityEnclosingRequestBase) cargo.apacheRequest;
        HttpEntity entity = null;
        // An explicit body takes precedence, and params and parts are then ignored entirely; with
        // no body and no params or parts, entity stays null and nothing is set.
        if (request.getBody() != null) {
            entity = new ByteArrayEntity(request.getBody().getContent(), ContentType.parse(request.getBody().getContentType()));
        } else if (!isEmpty(request.getParams()) || !isEmpty(request.getParts())) {
            // Params alone become a URL-encoded form; a single part switches to multipart, where
            // the params are sent as text fields beside the parts.
            if (isEmpty(request.getParts())) {
                entity = createEntityFor(request.getParams());
            } else {
                entity = createHttpEntityFor(request.getParams(), request.getParts());
            }
        }
        if (entity != null) {
            // The length is whatever the entity reports, which HttpEntity allows to be negative
            // when it is not known in advance.
            cargo.response.finalRequestLength = entity.getContentLength();
            apacheRequest.setEntity(entity);
        }
        return true;
    }

    private HttpEntity createHttpEntityFor(Map<String, String> params, List<HttpPart> parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        //参数数据
        if (!isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addTextBody(entry.getKey(), entry.getValue());
            }
        }
        //文件数据
        if (!isEmpty(parts)) {
            for (HttpPart part : parts) {
                // The MIME type comes from the part itself with help from mimeDetector, and
                // ContentType.create is given only that type string, with no charset.
                ContentType type = ContentType.create(part.getContentType(mimeDetector));
                builder.addPart(part.getName(), new ByteArrayBody(part.getContent(), type, part.getFileName()));
            }
        }
        return builder.build();
    }

    private HttpEntity createEntityFor(Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity entity = null;
        try {
            // If UTF-8 were rejected, the empty catch would leave entity null, and doStationWork
            // would then attach nothing.
            entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return entity;
    }

    /**
     * Null and empty are treated alike, so callers need not tell a missing collection from an
     * empty one.
     */
    private boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    private boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

}
