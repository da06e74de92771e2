/*
 * Defines a JCA Provider named Crypto that offers one SecureRandom algorithm, SHA1PRNG,
 * implemented by the nested Sha1Prng engine. The engine keeps a 20-byte SHA-1 state. Seeding folds
 * each seed into that state. Each output block is the hash of the state, and the state then
 * advances. Seeding explicitly before the first draw makes the output repeat for the same seed.
 */
package com.melvenex.canteen.security_random_provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Android 7.0起系统不再提供"Crypto"；这里提供SHA1PRNG：先设种子时输出只由种子决定
 */
public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG SecureRandom");
        // JCA creates the engine by reflection from this class name, so Sha1Prng must stay public
        // with a no-argument constructor.
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * 状态为种子的SHA-1；每20字节输出为状态的SHA-1，输出后状态加上输出再加1
     */
    public static final class Sha1Prng extends SecureRandomSpi {

        private byte[] state;

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            // Seeds accumulate: a later setSeed hashes the old state followed by the new seed, so
            // earlier seeds keep influencing the output.
            if (state != null) {
                digest.update(state);
            }
            state = digest.digest(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            if (state == null) {
                // Seeds itself with 20 fresh bytes only when no seed has been supplied yet.
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            int index = 0;
            while (index < bytes.length) {
                byte[] output = sha1().digest(state);
                int carry = 1;
                // Adds output plus 1 to the state as a big-endian 160-bit number, starting from
                // the last byte. The carry out of byte 0 is dropped, so the sum wraps modulo
                // 2^160. For example, bytes 0xFF and 0x00 plus carry give 256, which stores 0 and
                // carries 1.
                for (int i = state.length - 1; i >= 0; i--) {
                    int sum = (state[i] & 0xff) + (output[i] & 0xff) + carry;
                    state[i] = (byte) sum;
                    carry = sum >> 8;
                }
                // The last block may be partial: 45 bytes take three rounds that copy 20, 20 and 5
                // bytes, and the 15 unused hash bytes are discarded.
                int count = Math.min(output.length, bytes.length - index);
                System.arraycopy(output, 0, bytes, index, count);
                index += count;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            // Seed bytes come from a platform SecureRandom, not from this engine's own state.
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
