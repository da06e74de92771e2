/*
 * Converts a dotted-decimal IPv4 string into its four raw bytes, or into an empty array for null
 * input or a string without exactly four dot-separated parts.
 */
package com.melvenex.canteen.dns;

/**
 * IP相关工具类
 */
public class IpUtil {

    /**
     * 将点分十进制IP格式转换成二进制状态IP
     * @param ip 点分十进制格式IP
     * @return 二进制状态的IP，若为空或不是四段格式，返回空数组
     */
    public static byte[] toBytes(String ip) {
        if (ip != null) {
            String[] ipArray = ip.split("\\.");
            if (ipArray.length == 4) {
                // Each part is parsed as an int and masked to its low 8 bits, so "256" becomes 0;
                // a non-numeric part makes parseInt throw NumberFormatException.
                byte[] ipBytes = new byte[] {
                        (byte) (Integer.parseInt(ipArray[0]) & 0XFF),
                        (byte) (Integer.parseInt(ipArray[1]) & 0XFF),
                        (byte) (Integer.parseInt(ipArray[2]) & 0XFF),
                        (byte) (Integer.parseInt(ipArray[3]) & 0XFF),
                };
                return ipBytes;
            }
        }
        return new byte[0];
    }

}
