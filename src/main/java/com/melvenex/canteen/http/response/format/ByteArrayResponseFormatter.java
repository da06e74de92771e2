/*
 * Renders a byte array as text giving its length as a plain count and through ByteLengthFormatter.
 * A null array yields an empty string.
 */
package com.melvenex.canteen.http.response.format;

public class ByteArrayResponseFormatter implements ResponseFormatter<byte[]> {

    @Override
    public String format(byte[] response) {
        String fromatted = "";
        if (response != null) {
            fromatted = "数组长度:" + response.length +
                    ",数组大小:" + ByteLengthFormatter.format(response.length, true);
        }
        return fromatted;
    }
}
