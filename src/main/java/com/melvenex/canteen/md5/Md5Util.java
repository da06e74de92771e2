/*
 * Computes the MD5 of a string's UTF-8 bytes and renders it as 32 lowercase hex characters.
 */
package com.melvenex.canteen.md5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串的MD5，32位小写十六进制
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift strips sign extension. For byte 0xAB (-85), >> 4 gives
                // -6, and & 0x0f turns that into 10, which is 'a'; the low nibble gives 11, which
                // is 'b'.
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
