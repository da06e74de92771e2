/*
 * Use-case entry that starts loading switch configuration for a supplier code.
 */
package com.syvotro.android.boot.switch_config.interactor;

public interface GetSwitchConfigInputPort {

    void toGetSwitchConfig(String supplierCode);
}
