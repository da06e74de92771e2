/*
 * Reduces a DNS lookup to one textual IP: getIp calls the subclass's getIpAddresses and returns
 * the first address, or null if the lookup throws or returns nothing.
 */
package com.melvenex.canteen.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 基础 DNS，简化一次取一个IP
 */
public abstract class BaseDnsTool implements DnsTool {
    public String getIp(String host) {
        List<InetAddress> addressList = null;
        try {
            addressList = getIpAddresses(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (addressList != null && addressList.size() > 0) {
            InetAddress address = addressList.get(0);
            return address.getHostAddress();
        }
        return null;
    }
}
