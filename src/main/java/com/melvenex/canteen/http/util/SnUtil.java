/*
 * Returns a device identifier: the build serial, or the secure ANDROID_ID setting when the serial
 * is empty or equals one of a fixed set of values compared in lower case.
 */
package com.melvenex.canteen.http.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

public class SnUtil {

    @SuppressLint("MissingPermission")
    public static String getSnNumber(Context context) {
        String serial = "";
        try {
            // On API 26 and above the serial is read only if READ_PHONE_STATE is granted.
            // Otherwise it stays "" and the fallback below applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
            // A null context skips the fallback, so on API 26 and above the result is "".
            if (context != null) {
                if (TextUtils.isEmpty(serial) || serial.toLowerCase().equals("unknown") || serial.toLowerCase().equals("rk3399") || serial.toLowerCase().equals("rk3399_all") || serial.toLowerCase().equals("rk3288") || serial.toLowerCase().equals("rk3288_all")) {
                    serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            // Any exception or error is swallowed, and whatever serial held at that point is
            // returned.
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return serial;
    }
}
