/*
 * Supplies a SecureRandom for the requested algorithm name through the JDK's default provider
 * lookup, letting NoSuchAlgorithmException reach the caller.
 */
package com.melvenex.canteen.security_random_provider;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 根据JDK提供SecureRandom<br/>
 */
public class JavaAndLessThanJellyBeanMr1Provider implements SecureRandomProvider {
    @Override
    public SecureRandom provideSecureRandom(final String algorithm) throws NoSuchAlgorithmException {
        return SecureRandom.getInstance(algorithm);
    }
}
