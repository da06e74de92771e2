package com.syvotro.android.boot.switch_config;

import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

/**
 * 开关配置
 */
public interface SwitchConfig {
    /**
     * 存储开关配置
     *
     * @param entity 开关配置对象
     */
    void storeSwitchConfig(SwitchConfigDto entity);

    /**
     * 获取开关配置对象
     *
     * @return 开关配置对象
     */
    SwitchConfigDto getSwitchConfig();

    /**
     * 是否新版本
     *
     * @return 是否新版本
     */
    boolean isNewVersion();

    /**
     * 是否有新的启用单自提地址
     *
     * @return 是否有新的启用单自提地址
     */
    boolean isNewTakeOutAddress();

    /**
     * 第二版登录页面
     */
    boolean isLoginV2();



}
