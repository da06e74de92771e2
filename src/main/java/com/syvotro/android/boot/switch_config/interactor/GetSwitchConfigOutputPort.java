/*
 * Callbacks for loading switch configuration: start, success with the SwitchConfigDto, or failure
 * with an error message.
 */
package com.syvotro.android.boot.switch_config.interactor;

import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

public interface GetSwitchConfigOutputPort {

    void startGetSwitchConfig();

    void getSwitchConfigSuccess(SwitchConfigDto switchConfig);

    void getSwitchConfigFailed(String errorMessage);
}
