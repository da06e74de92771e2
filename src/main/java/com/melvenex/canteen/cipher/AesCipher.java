/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding. For each call, a 128-bit key is derived by
 * seeding a provided SHA1PRNG SecureRandom with the caller's key bytes and letting KeyGenerator
 * draw from it. Decryption therefore only recovers data if the provider gives the same output for
 * the same seed. The String methods wrap the byte methods using default-charset bytes and Base64.
 * One shared javax.crypto.Cipher is re-initialised per call, so calls on one instance must not
 * overlap.
 */
package com.melvenex.canteen.cipher;

import com.melvenex.canteen.security_random_provider.SecureRandomProvider;

import java.security.SecureRandom;

import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements Cipher {
    private static final String AES = "AES";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    private static final String SHA1PRNG = "SHA1PRNG";
    /**
     * Hex digit table indexed by nibble value in appendHex.
     */
    private static final String HEX = "0123456789ABCDEF";

    protected javax.crypto.Cipher cipher;
    private SecureRandomProvider secureRandomProvider;

    public AesCipher(SecureRandomProvider random) {
        this.secureRandomProvider = random;
        cipher = createCipher();
    }

    @Override
    public String encrypt(String key, String toBeEncrypt) {
        // The key string becomes bytes in the platform default charset before derivation, so both
        // sides need the same charset.
        return encrypt(getSecretKeySpec(key), getIvParameterSpec(), toBeEncrypt);
    }

    @Override
    public String decrypt(String key, String toBeDecrypt) {
        return decrypt(getSecretKeySpec(key), getIvParameterSpec(), toBeDecrypt);
    }

    @Override
    public byte[] encrypt(byte[] key, byte[] clear) {
        return encrypt(getSecretKeySpec(key), getIvParameterSpec(), clear);
    }

    @Override
    public byte[] decrypt(byte[] key, byte[] encrypted) {
        return decrypt(getSecretKeySpec(key), getIvParameterSpec(), encrypted);
    }

    @Override
    public String generateKey() {
        String seedStr = null;
        try {
            // Draws 16 random bytes and hex-encodes them into a 32-character string. Any failure
            // yields null.
            byte[] seed = new byte[ (128/8) ];
            SecureRandom secureRandom = secureRandomProvider.provideSecureRandom(SHA1PRNG);
            secureRandom.nextBytes(seed);
            seedStr = toHex(seed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seedStr;
    }

    public String encrypt(SecretKeySpec key, IvParameterSpec iv, String clear) {
        // Empty input, or a key spec whose derivation failed (null), returns the input unchanged
        // rather than encrypted. For example, encrypt(k, "") returns "".
        if (isEmpty(clear) || key == null || iv == null) {
            return clear;
        }
        try {
            byte[] clearBytes = clear.getBytes();
            byte[] encrypted = encrypt(key, iv, clearBytes);
            // Base64 makes the ciphertext text-safe, and decrypt reverses it with Base64Decoder.
            return encrypted == null ? null : Base64Encoder.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] encrypt(SecretKeySpec key, IvParameterSpec iv, byte[] clear) {
        if (isEmpty(clear) || key == null || iv == null) {
            return clear;
        }
        try {
            // Re-initialising on each call resets mode and state, so encrypt and decrypt can
            // alternate on one instance.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String decrypt(SecretKeySpec key, IvParameterSpec iv, String encrypted) {
        if (isEmpty(encrypted) || key == null || iv == null) {
            return encrypted;
        }
        try {
            byte[] encryptedBytes = Base64Decoder.decodeToBytes(encrypted);
            byte[] decrypted =  decrypt(key, iv, encryptedBytes);
            // A null result from the byte decrypt makes new String throw NullPointerException,
            // which the catch turns into a null return.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] decrypt(SecretKeySpec key, IvParameterSpec iv, byte[] encrypted) {
        if (isEmpty(encrypted) || key == null || iv == null) {
            return encrypted;
        }
        try {
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected javax.crypto.Cipher createCipher() {
        try {
            return javax.crypto.Cipher.getInstance(CBC_PKCS5_PADDING);
        } catch (Exception e) {
            e.printStackTrace();
            // If the transformation is unavailable, a NullCipher is used instead, which passes
            // data through unchanged.
            return new NullCipher();
        }
    }

    private SecretKeySpec getSecretKeySpec(String key) {
        return getSecretKeySpec(key.getBytes());
    }

    private SecretKeySpec getSecretKeySpec(byte[] key) {
        try {
            byte[] raw = getRawKey(key);
            return new SecretKeySpec(raw, AES);
        } catch (Exception e) {
            e.printStackTrace();
            // A null spec makes every encrypt and decrypt variant return its input through the key
            // == null check.
            return null;
        }
    }

    private IvParameterSpec getIvParameterSpec() {
        // Every call builds a fresh array of block-size length with default contents, so encrypt
        // and decrypt use matching IVs without storing one.
        return new IvParameterSpec( new byte[cipher.getBlockSize()]);
    }

    private boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private byte[] getRawKey(byte[] seed) throws Exception {
        javax.crypto.KeyGenerator kgen = javax.crypto.KeyGenerator.getInstance(AES);
        SecureRandom sr = secureRandomProvider.provideSecureRandom(SHA1PRNG);
        // Seeding before kgen draws from sr ties the derived key to the caller's bytes; the 128
        // selects a 128-bit key.
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private void appendHex(StringBuffer sb, byte b) {
        // The high nibble is written first, then the low one; masking with 0x0f undoes sign
        // extension. Example: (byte)0xA5 >> 4 is -6, and -6 & 0x0f is 10, giving "A5".
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }
}
