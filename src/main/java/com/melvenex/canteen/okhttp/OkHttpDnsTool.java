/*
 * DNS resolver installed in OkHttp's client. Each lookup reads the DNS timeout and DNS tool from
 * the owning OkHttp's global config at that moment and resolves through a TimingDns built from
 * them. The owner is held weakly; once it has been collected, lookups fall back to SystemDnsTool.
 */
package com.melvenex.canteen.okhttp;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;
import com.melvenex.canteen.dns.TimingDns;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * ================================================
 * 描    述：按全局配置的超时进行dns解析，OkHttp已回收时使用系统dns
 * ================================================
 */
public class OkHttpDnsTool extends BaseDnsTool implements Dns {

    /**
     * Weak, so the client that holds this resolver does not keep its own OkHttp owner reachable.
     */
    private final WeakReference<OkHttp> okHttpWeakReference;

    public OkHttpDnsTool(OkHttp okHttp) {
        this.okHttpWeakReference = new WeakReference<>(okHttp);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return getIpAddresses(hostname);
    }

    @Override
    public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        OkHttp okHttp = okHttpWeakReference.get();
        if (okHttp != null) {
            // A fresh TimingDns per lookup means config changes apply to the next lookup without
            // rebuilding the client.
            return new TimingDns(okHttp.getGlobalConfig().getDnsTimeout(), okHttp.getGlobalConfig().getDnsTool()).getIpAddresses(host);
        }
        return new SystemDnsTool().getIpAddresses(host);
    }
}
