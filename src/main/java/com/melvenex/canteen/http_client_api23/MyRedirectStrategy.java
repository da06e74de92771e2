/*
 * Redirect policy for the Apache HttpClient port. It treats GET, POST, PUT and DELETE as
 * redirectable, leaves other methods to the default strategy, and rebuilds the followed request
 * for the new location with a Host header to match.
 */
package com.melvenex.canteen.http_client_api23;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.ProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.methods.RequestBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultRedirectStrategy;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.net.URI;

public class MyRedirectStrategy extends DefaultRedirectStrategy {

    //post和delete默认不支持redirect,我们手动全部支持
    private static final String[] REDIRECT_METHODS = {
            "GET", "POST", "PUT", "DELETE"
    };

    @Override
    protected boolean isRedirectable(final String method) {
        // The match ignores case, so "post" qualifies as well as "POST".
        for (final String m: REDIRECT_METHODS) {
            if (m.equalsIgnoreCase(method)) {
                return true;
            }
        }
        return super.isRedirectable(method);
    }

    /**
     * The original request is copied to the new location. Host is set from uri.getHost(), plus the
     * port when the location names one.
     */
    @Override
    public HttpUriRequest getRedirect(
            final HttpRequest request,
            final HttpResponse response,
            final HttpContext context) throws ProtocolException {
        final URI uri = getLocationURI(request, response, context);

        return RequestBuilder.copy(request)
                .setHeader("Host", uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort())
                .setUri(uri)
                .build();

    }

}
