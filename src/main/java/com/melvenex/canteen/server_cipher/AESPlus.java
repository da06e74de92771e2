/*
 * Encrypts and decrypts strings with AES through an AesCipher that is created on first use and
 * seeded by the Android secure random provider. The no-key overloads build a 16-byte key from KEY
 * through transKey and an IV from the bytes of IV. They turn any exception into a printed stack
 * trace and a null result. The overloads that take a key string pass it straight to AesCipher and
 * let its exceptions propagate.
 */
package com.melvenex.canteen.server_cipher;

import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES128 encrypt and decrypt util
 */
public class AESPlus {

    public static final String KEY = "AES_KEY_PLACEHOLDER";
    public static final String IV = "ajdiaisdioajiods";
    private static AesCipher cipher;

    public static String encrypt(String clear) {
        try {
            return getCipher().encrypt(getSecretKeySpec(), getIvParameterSpec(), clear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String encrypted) {

        try {
            return getCipher().decrypt(getSecretKeySpec(), getIvParameterSpec(), encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String key, String encrypted) {
        return getCipher().decrypt(key, encrypted);
    }

    public static String encrypt(String key, String clear) {
        return getCipher().encrypt(key, clear);
    }

    private static AesCipher getCipher() {
        // Created on the first call and reused by every later call.
        if (cipher == null) {
            cipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
        }
        return cipher;
    }

    private static IvParameterSpec getIvParameterSpec() throws Exception {
        return new IvParameterSpec(IV.getBytes());
    }

    private static SecretKeySpec getSecretKeySpec() {
        String dealKey = transKey(KEY);
        byte[] keyBytes = dealKey.getBytes();
        // AES-128 needs exactly 16 bytes, so a longer derived key is cut to its first 16 bytes and
        // a shorter one leaves the remaining bytes as zero.
        byte[] newKeyBytes = new byte[16];

        for (int a = 0; a < keyBytes.length && a < newKeyBytes.length; ++a) {
            newKeyBytes[a] = keyBytes[a];
        }
        return new SecretKeySpec(newKeyBytes, "AES");
    }

    /**
     * Appends the numeric code of the second character plus the position, for every position but the last.
     */
    private static String transKey(String key) {
        if (key == null) {
            return "";
        }
        int len = key.length();

        StringBuilder keyStringBuilder = new StringBuilder();
        // For key "abc" the loop runs twice with c starting at 'b' (98), appending "98" and then
        // "99" to give "9899"; keys of length 0 or 1 give an empty string, and charAt is never
        // reached.
        for (int i = 0; i < len - 1; i++) {
            int c = key.charAt(1);
            c += i;
            keyStringBuilder.append(c);
        }
        return keyStringBuilder.toString();
    }
}
