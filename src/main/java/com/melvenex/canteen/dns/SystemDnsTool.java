/*
 * Resolves a host through the platform resolver with InetAddress.getAllByName and wraps the
 * returned array as a fixed-size list for BaseDnsTool.getIp.
 */
package com.melvenex.canteen.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 调用系统的 InetAddress.getAllByName(host) 方法查询 DNS 解析
 */
public class SystemDnsTool extends BaseDnsTool {
    @Override
    public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }

}
