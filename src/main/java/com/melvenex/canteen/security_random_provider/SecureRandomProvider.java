/*
 * Returns a SecureRandom for a named algorithm, leaving the choice of provider to the
 * implementation; lookup failures surface as checked exceptions.
 */
package com.melvenex.canteen.security_random_provider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

/**
 * 提供指定算法的SecureRandom
 */
public interface SecureRandomProvider {

    SecureRandom provideSecureRandom(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
}
