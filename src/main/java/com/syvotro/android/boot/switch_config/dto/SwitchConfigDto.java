/*
 * Carries the switch configuration returned by the server and persisted locally, with four feature
 * flags derived from supplierModules and a ModuleConfigDto parsed from confJson.
 */
package com.syvotro.android.boot.switch_config.dto;

/**
 * 开关设置Dto
 */

public class SwitchConfigDto {
    /**
     * 是否允许选择套餐
     */
    public boolean dinnerOfferEnable = false;

    /**
     * 是否允许消息推送
     */
    public boolean newsEnable = false;

    /**
     * 是否启用柜子
     */
    public boolean cabinetEnable = false;

    /**
     * 是否启用摄像头
     */
    public boolean cameraEnable = false;
    /**
     * 开放功能
     */
    public String supplierModules = null;

    /* 配置文件的版本检测 */
    public ModuleConfigDto module = new ModuleConfigDto();

    /**
     * 应用类型
     */
    public String appType;

    /**
     * 配置信息
     */
    public String confJson;
    /**
     * Minimum version codes compared against module.version.code; they are mutable statics shared
     * by every caller.
     */
    public static int DEFAULT_SWITCH_VERSION_CODE = 20010101;
    public static int DEFAULT_SWITCH_TAKE_OUT_ADDRESS = 20051401;
    public static int DEFAULT_SWITCH_VERSION_SLIDE = 21060101;

    /* 新增开关类可在这里配置 */
    public static class ModuleConfigDto {
        /**
         * Each entry is a named switch with its own value, url and code, and absent entries
         * default to empty or false.
         */
        public SwitchConfig function_mine_walletRecord = new SwitchConfig();
        public SwitchConfig api_getOrderInfo = new SwitchConfig();
        public SwitchConfig version = new SwitchConfig();
    }

    public static class SwitchConfig {
        public String name = "";
        public boolean value = false;
        public String url = "";
        public int code = 0;
    }

}
