/*
 * Hostname verifier that accepts every hostname for every session. The private constructor makes
 * INSTANCE the only object, which OkHttp uses for its second client.
 */
package com.melvenex.canteen.okhttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * ================================================
 * 接受所有主机名的 hostnameverifier
 * ================================================
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {
    public static final AllowAllHostnameVerifier INSTANCE = new AllowAllHostnameVerifier();

    private AllowAllHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
