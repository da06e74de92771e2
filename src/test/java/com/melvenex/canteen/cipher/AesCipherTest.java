/*
 * Checks that `AesCipher` built from the Android secure-random provider's seed round-trips strings
 * and byte arrays, and that another cipher with the same seed can decrypt them. A different key
 * must not give back the plain text. It also round-trips a string through `AESPlus`.
 */
package com.melvenex.canteen.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;
import com.melvenex.canteen.server_cipher.AESPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        AesCipher cipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
        String encrypted = cipher.encrypt("key-1", "饭卡 1234");
        assertNotEquals("饭卡 1234", encrypted);
        // a second cipher derives the same key from the same seed
        AesCipher other = new AesCipher(new AndroidSecurityRandomProvider().provide());
        assertEquals("饭卡 1234", other.decrypt("key-1", encrypted));

        byte[] clear = "bytes".getBytes(StandardCharsets.UTF_8);
        byte[] key = "k".getBytes(StandardCharsets.UTF_8);
        // The byte-array overloads must round-trip too, here with a one-byte key.
        assertArrayEquals(clear, cipher.decrypt(key, cipher.encrypt(key, clear)));

        // `AESPlus` takes no key, and its `decrypt` must undo its `encrypt`.
        assertEquals("token", AESPlus.decrypt(AESPlus.encrypt("token")));
    }

    @Test
    public void wrongKeyDoesNotGiveTheText() {
        AesCipher cipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
        String encrypted = cipher.encrypt("key-1", "secret");
        // Decrypting with the wrong key returns a value rather than throwing, and that value must
        // differ from the plain text.
        assertNotEquals("secret", cipher.decrypt("key-2", encrypted));
    }
}
