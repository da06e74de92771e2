/*
 * Resolves a host name to a list of addresses; a resolution failure is reported by throwing
 * UnknownHostException.
 */
package com.melvenex.canteen.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 把域名解析成IP
 */
public interface DnsTool {

    List<InetAddress> getIpAddresses(String host) throws UnknownHostException;
}
