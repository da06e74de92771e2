/*
 * Keeps three timeout values as longs in the private "timeout_setting" preferences file behind one
 * shared instance. init binds only the first Context passed. Before init, getters return the
 * built-in defaults and setters do nothing. The defaults are 10 * 1000 = 10000 for read and 3000
 * for connect and DNS. The same defaults apply when a key was never written. Setters commit each
 * value to disk before returning.
 */
package com.melvenex.canteen.proxy_setting.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeoutSettingSharedPreference {
    private static TimeoutSettingSharedPreference instance;
    private SharedPreferences sharedPreferences;

    public static TimeoutSettingSharedPreference getInstance() {
        if (instance == null) {
            instance = new TimeoutSettingSharedPreference();
        }
        return instance;
    }

    public void init(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("timeout_setting", Context.MODE_PRIVATE);
        }
    }

    public long getReadTimeOut() {
        if (sharedPreferences != null) {
            // The default is also returned before init, so callers always get a usable number.
            return sharedPreferences.getLong("read_timeout", 10 * 1000);
        }
        return 10 * 1000;
    }

    public void setReadTimeOut(long timeOut) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong("read_timeout", timeOut).commit();
        }
    }

    public long getConnectTimeOut() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("connect_timeout", 3000);
        }
        return 3000;
    }

    public void setConnectTimeOut(long timeOut) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong("connect_timeout", timeOut).commit();
        }
    }

    public long getDnsTimeOut() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("dns_timeout", 3000);
        }
        return 3000;
    }

    public void setDnsTimeOut(long timeOut) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong("dns_timeout", timeOut).commit();
        }
    }
}
