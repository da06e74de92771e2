/*
 * Keeps the switch configuration as one JSON string in a private SharedPreferences file and
 * answers feature checks from it. storeSwitchConfig serializes the whole DTO with Gson, and
 * getSwitchConfig parses it back on every call, so each check reads the latest stored value. The
 * three boolean checks compare module.version.code against thresholds held in SwitchConfigDto.
 */
package com.syvotro.android.boot.switch_config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

/**
 * 可以切换的配置项目
 */

public class SwitchConfigWithSP implements SwitchConfig {
    private SharedPreferences mSp;

    public SwitchConfigWithSP(Context mContext) {
        this.mSp = mContext.getSharedPreferences("zys_reserve_switch_config", Context.MODE_PRIVATE);
    }

    @Override
    public void storeSwitchConfig(SwitchConfigDto entity) {
        SharedPreferences.Editor edit = this.mSp.edit();
        Gson gson = new Gson();
        String gsonString = gson.toJson(entity);
        edit.putString("switch_config", gsonString);
        edit.apply();
    }

    @Override
    public SwitchConfigDto getSwitchConfig() {
        Gson gson = new Gson();
        // An empty stored string makes Gson return null, so a fresh install falls through to the
        // defaults below.
        SwitchConfigDto switchConfigDto = gson.fromJson(this.mSp.getString("switch_config", ""), SwitchConfigDto.class);
        if (switchConfigDto == null) {
            switchConfigDto = new SwitchConfigDto();
        }

        // A stored confJson of "null" or a missing key can leave module or version null, and
        // repairing them here lets the checks dereference module.version.code without guards.
        if (switchConfigDto.module == null) {
            switchConfigDto.module = new SwitchConfigDto.ModuleConfigDto();
        }

        if (switchConfigDto.module.version == null) {
            switchConfigDto.module.version = new SwitchConfigDto.SwitchConfig();
        }

        return switchConfigDto;
    }

    /**
     * 判断是否新版本
     */
    @Override
    public boolean isNewVersion() {
        // Default code 0 is below every threshold, so nothing is enabled until a configuration
        // with a higher code is stored.
        if (getSwitchConfig().module.version.code >= SwitchConfigDto.DEFAULT_SWITCH_VERSION_CODE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否开启了自提点选择
     */
    @Override
    public boolean isNewTakeOutAddress() {
        if (getSwitchConfig().module.version.code >= SwitchConfigDto.DEFAULT_SWITCH_TAKE_OUT_ADDRESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 第二版登录页面
     */
    @Override
    public boolean isLoginV2() {
        // The thresholds rise in order, so a code of 20051401 passes the first two checks but not
        // this one, while any code passing this check passes all three.
        if(getSwitchConfig().module.version.code >= SwitchConfigDto.DEFAULT_SWITCH_VERSION_SLIDE) {
            return true;
        }
        else {
            return false;
        }
    }
}
