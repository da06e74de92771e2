/*
 * Chooses a SecureRandomProvider by API level: one for level 24 and up, another for 17 to 23, and
 * a third below 17.
 */
package com.melvenex.canteen.security_random_provider;

import android.os.Build;

/**
 * 按系统版本选择SecureRandomProvider
 */
public class AndroidSecurityRandomProvider {

    public SecureRandomProvider provide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NougatProvider();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new JellyBeanMr1Provider();
        }
        return new JavaAndLessThanJellyBeanMr1Provider();
    }
}
