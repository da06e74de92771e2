/*
 * Maps IP addresses back to the hosts saved for them, and returns the IP itself when no host was
 * saved for it.
 */
package com.melvenex.canteen.http;

import java.util.HashMap;
import java.util.Map;

public class IpHostRepository {

    private Map<String, String> ipHostMap;

    public IpHostRepository() {
        ipHostMap = new HashMap<>();
    }

    public void saveIpAndHost(String ip, String host) {
        ipHostMap.put(ip, host);
    }

    public String getHostByIp(String ip) {
        String host = ipHostMap.get(ip);
        if (host == null) {
            host = ip;
        }

        return host;
    }
}
