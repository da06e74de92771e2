/*
 * Stand-in for the JPush core SDK's JCollectionAuth (not to be had here): it only keeps whether
 * the user allowed the SDK to collect data.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
