/*
 * Each String method has a byte-array twin. generateKey returns its key as a String, in the form
 * the String-key methods take.
 */
package com.melvenex.canteen.cipher;

/**
 * 对称加解密；字符串的密文为Base64
 */
public interface Cipher {

    String encrypt(String key, String toBeEncrypt);

    String decrypt(String key, String toBeDecrypt);

    byte[] encrypt(byte[] key, byte[] clear);

    byte[] decrypt(byte[] key, byte[] encrypted);

    String generateKey();
}
