/*
 * Reports whether the string parses as a java.net.URL; any MalformedURLException, such as for a
 * string with no protocol, yields false.
 */
package com.syvotro.android.image_loader.util;

import java.net.MalformedURLException;
import java.net.URL;

public class PathUtil {

    public static boolean isRemotePath(String imagePath) {
        try {
            new URL(imagePath);
        } catch (MalformedURLException e) {
            return false;
        }

        return true;
    }
}
