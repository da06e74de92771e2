/*
 * Keeps account, company and supplier data in the private SharedPreferences file "account" through
 * one shared instance. Token, user id and expiry are stored as separate keys. The login info map,
 * the account info and the company are stored as Gson JSON strings. The getters return null or ""
 * when nothing is stored, so callers treat those values as not logged in or not selected.
 * SearchCompanyPiece writes the company and supplier id here, then reads the company back to set
 * the HTTP base URL.
 */
package com.syvotro.android.boot.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.entity.UserInfo;
import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.syvotro.android.boot.login.entity.AcountInfoEntity;
import com.syvotro.android.boot.login.entity.LoginResponse;

import java.util.Map;

public class UserInfoStorage {
    private SharedPreferences sharedPreferences = null;
    /**
     * Created once; only the Context from the first getInstance call is used to open the
     * preferences.
     */
    private static volatile UserInfoStorage accountStorage;

    private UserInfoStorage(Context context) {
        sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static UserInfoStorage getInstance(Context context) {
        // Locks on the class on every call, so two threads cannot create two instances.
        synchronized ((UserInfoStorage.class)) {
            if (accountStorage == null) {
                accountStorage = new UserInfoStorage(context);
            }
        }
        return accountStorage;
    }

    /**
     * 保存用户信息
     */
    public void saveAccount(LoginResponse loginResponse) {
        // Passing null clears the token and user id (putString with null removes the key) and sets
        // expiry to 0, so getAccount then returns null.
        sharedPreferences.edit().putString("jwtToken", loginResponse == null ? null : loginResponse.account.jwtToken).apply();
        sharedPreferences.edit().putString("userId", loginResponse == null ? null : loginResponse.account.userId).apply();
        sharedPreferences.edit().putLong("expireTime", loginResponse == null ? 0 : loginResponse.account.expireTime).apply();

        if (loginResponse == null) {
            // Logging out also clears the address info, if an address manager exists.
            if (AppContext.addressManager != null) {
                AppContext.addressManager.clearAddressInfo();
            }
        }
    }

    /**
     * 得到用户信息
     */
    public UserInfo getAccount() {
        String jwtToken = sharedPreferences.getString("jwtToken", "");
        String userId = sharedPreferences.getString("userId", "");
        long expireTime = sharedPreferences.getLong("expireTime", 0);
        // A missing token means no logged-in user, even if the user id or expiry is still stored.
        if (jwtToken.isEmpty()) {
            return null;
        }
        return new UserInfo(jwtToken, expireTime, userId);
    }

    public void saveIsRememberPwd(boolean isRememberPwd) {
        sharedPreferences.edit().putBoolean("isRememberPwd", isRememberPwd).apply();
    }

    public boolean getIsRememberPwd() {
        return sharedPreferences.getBoolean("isRememberPwd", false);
    }

    /**
     * 存储登录信息
     */
    public void saveLoginInfo(Map<String, String> loginInfo) {
        // The map is stored as one JSON string under "loginInfo".
        sharedPreferences.edit().putString("loginInfo", new Gson().toJson(loginInfo)).apply();
    }

    /**
     * 获取登录信息
     */
    public Map<String, String> getLoginInfo() {
        // Parsed as a raw Map, so getLoginInfo returns whatever Gson builds from the JSON object.
        Map map = new Gson().fromJson(sharedPreferences.getString("loginInfo", ""), Map.class);
        return map;
    }


    public void saveAcountInfo(AcountInfoEntity acountInfoEntity) {
        if (acountInfoEntity != null) {
            sharedPreferences.edit().putString("acountInfo", new Gson().toJson(acountInfoEntity)).apply();
        } else {
            // Storing null removes the "acountInfo" key.
            sharedPreferences.edit().putString("acountInfo", null).apply();
        }
    }

    public AcountInfoEntity getAcountInfo() {
        AcountInfoEntity acountInfoEntity = new Gson().fromJson(sharedPreferences.getString("acountInfo", ""), AcountInfoEntity.class);
        return acountInfoEntity;
    }

    public void saveCompany(CompanyVoDto companyVoDto) {
        Gson mGson = new Gson();
        String gsonString = mGson.toJson(companyVoDto);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("companyInfo", gsonString);
        // commit writes synchronously before the value is read back and logged.
        editor.commit();
        gsonString = sharedPreferences.getString("companyInfo", "");
        Log.i("", gsonString);
    }

    public CompanyVoDto getCompanyVoDto() {
        String str = sharedPreferences.getString("companyInfo", "");
        // Returns null when no company has been saved or after clearCompanyVoDto.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Gson mGson = new Gson();
        return mGson.fromJson(sharedPreferences.getString("companyInfo", ""), CompanyVoDto.class);
    }

    public void clearCompanyVoDto() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("companyInfo");
        editor.apply();
    }

    /**
     * 存储供应商id
     */
    public void storeSupplierId(String supplierId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("supplierId", supplierId);
        editor.apply();
    }

    public String getSupplierId() {
        return sharedPreferences.getString("supplierId", "");
    }

    public void clearSupplierId() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores "" rather than removing the key; getSupplierId returns "" in both cases.
        editor.putString("supplierId", "");
        editor.apply();
    }
}
