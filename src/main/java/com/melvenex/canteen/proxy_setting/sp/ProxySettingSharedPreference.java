/*
 * Keeps proxy IP, port, account and password as strings in the private "proxy_setting" preferences
 * file behind one shared instance. init binds only the first Context passed; later calls are
 * ignored. Before init, every getter returns an empty string and every setter does nothing.
 * Setters use commit, which writes to disk before returning, so a value set on one screen is read
 * back at once by any other caller.
 */
package com.melvenex.canteen.proxy_setting.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ProxySettingSharedPreference {
    private static ProxySettingSharedPreference instance;
    private SharedPreferences sharedPreferences;

    public static ProxySettingSharedPreference getInstance() {
        if (instance == null) {
            instance = new ProxySettingSharedPreference();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first init binds a file; a second Context is ignored.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("proxy_setting", Context.MODE_PRIVATE);
        }
    }

    public String getIp() {
        if (sharedPreferences != null) {
            // A key that was never written reads as an empty string, the same value the clear
            // actions store.
            return sharedPreferences.getString("ip", "");
        }
        return "";
    }

    public void setIp(String ip) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("ip", ip).commit();
        }
    }

    public String getPort() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("port", "");
        }
        return "";
    }

    public void setPort(String port) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("port", port).commit();
        }
    }

    public String getAccount() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("account", "");
        }
        return "";
    }

    public void setAccount(String account) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("account", account).commit();
        }
    }

    public String getPassWord() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("passWord", "");
        }
        return "";
    }

    public void setPassWord(String passWord) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("passWord", passWord).commit();
        }
    }
}
