/*
 * Supplies a SecureRandom for the given algorithm from a new CryptoProvider instance passed in
 * directly, so no registered provider name is looked up.
 */
package com.melvenex.canteen.security_random_provider;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Android 7.0 Nougat<br/>
 */
public class NougatProvider implements SecureRandomProvider {
    @Override
    public SecureRandom provideSecureRandom(final String algorithm) throws NoSuchAlgorithmException {
        return SecureRandom.getInstance(algorithm, new com.melvenex.canteen.security_random_provider.CryptoProvider());
    }
}
