/*
 * When the config asks for IP use, resolves the request's host through TimingDns with the
 * configured timeout and tool. It swaps the first resolved address into the URL, sends the
 * original host in a Host header, and records the IP-to-host pair in the IpHostRepository. A
 * malformed URL, a failed or empty lookup, or useIp being null or false all leave the request as
 * it was.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.dns.TimingDns;
import com.melvenex.canteen.http.IpHostRepository;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * @Description: 请求域名转为IP的拦截器
 */
public class HostToIpInterceptor implements Interceptor {
    private final IpHostRepository ipHostRepository;

    public HostToIpInterceptor(IpHostRepository ipHostRepository) {
        this.ipHostRepository = ipHostRepository;
    }

    /**
     * 将域名使用IP地址代替，并带上原域名的Host请求头
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        // useIp returns a Boolean, so null is checked before unboxing.
        if (config.useIp() != null && config.useIp()) {
            URL url = null;
            try {
                url = new URL(request.getUrl());
            } catch (MalformedURLException e) {
                //nothing
            }

            if (url != null) {
                String host = url.getHost();
                String ip = findIpOfHost(host, config);

                if (ip != null) {
                    //store IP-Host
                    ipHostRepository.saveIpAndHost(ip, host);

                    String urlWithIp = replaceHostWithIp(request.getUrl(), host, ip);
                    request = request.newBuilder().url(urlWithIp).header("Host", host).build();
                }
            }
        }

        return executor.execute(request, config);
    }

    /**
     * 根据设置的超时和对应的域名查找工具，找到域名对应的IP地址
     *
     * @param host   域名
     * @param config 请求配置
     * @return IP地址，没找到为null
     */
    private String findIpOfHost(String host, HttpRequestConfig config) {
        // Any exception from the lookup is swallowed, so a timeout or unknown host yields null
        // instead of failing the request.
        List<InetAddress> ipAddresses = null;

        try {
            //取得此域名IP地址列表
            ipAddresses = new TimingDns(config.getDnsTimeout(), config.getDnsTool()).getIpAddresses(host);
        } catch (Exception e) {
            //nothing
        }

        //取列表中的第一个IP
        if (ipAddresses != null && ipAddresses.size() > 0) {
            InetAddress address = ipAddresses.get(0);
            return address.getHostAddress();
        }

        return null;
    }

    private String replaceHostWithIp(String originUrl, String host, String ip) {
        // Only the first occurrence of the host text in the URL is replaced.
        // An IPv6 literal must be enclosed in brackets inside a URL.
        String ipInUrl = ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip;
        return originUrl.replaceFirst(host, ipInUrl);
    }
}
