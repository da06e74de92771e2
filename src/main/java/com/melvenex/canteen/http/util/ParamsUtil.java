/*
 * Builds a URL-encoded query string from named Param values, using UTF-8 form encoding.
 */
package com.melvenex.canteen.http.util;

import com.melvenex.canteen.http.request.params.Param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ParamsUtil {

    /**
     * 拼成URL编码的查询串 k1=v1&k2=v2；值为null的参数跳过
     */
    public static String join(Map<String, Param> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Param> entry : params.entrySet()) {
            // An entry with a null key, a null Param or null text is dropped, and it leaves no
            // empty slot or stray '&'.
            if (entry.getKey() == null || entry.getValue() == null || entry.getValue().asParam() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes '+'; e.g. {q="a b"} gives q=a+b.
            // Pairs appear in the map's iteration order.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue().asParam()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this fallback is not expected to run.
            return text;
        }
    }
}
