/*
 * Callback that MonolayerAddressAdapter invokes with the index of a tapped row.
 */
package com.syvotro.android.boot.address_picker.adapter_monolayer;

public interface OnMonolayerAddressClickListener {

    void onAddressClick(int position);
}
