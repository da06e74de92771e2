/*
 * Port for fetching the switch configuration of one supplier.
 */
package com.syvotro.android.boot.switch_config.gateway;

import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

/**
 * 获取系统开关配置 端口
 */

public interface GetSwitchConfigGateway {
    /**
     * Returns null on failure, after which getmErrorMessage holds the reason.
     */
    SwitchConfigDto getSwitchConfig(String supplierCode);//获取开关配置

    /**
     * 错误信息
     */
    String getmErrorMessage();
}
