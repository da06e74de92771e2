/*
 * Describes a byte array by its length and decimal byte size, or returns empty text for null.
 */
package com.melvenex.canteen.http.log.format;

public class ByteArrayResponseFormatter implements ResponseFormatter<byte []> {
    @Override
    public String format(byte [] array) {
        return array != null ? "数组长度:" + array.length + ",数组大小:" +  ByteLengthFormatter.format(array.length, true) : "";
    }
}
