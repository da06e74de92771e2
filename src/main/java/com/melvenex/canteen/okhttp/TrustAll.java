/*
 * X509TrustManager whose checks accept every client and server chain without inspecting it, and
 * which reports an empty list of accepted issuers.
 */
package com.melvenex.canteen.okhttp;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书，只用于跳过HTTPS校验的client
 */
public class TrustAll implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
