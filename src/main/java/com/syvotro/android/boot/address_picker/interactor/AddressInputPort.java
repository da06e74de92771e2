/*
 * Use-case entry that begins fetching addresses; it takes no arguments and returns nothing.
 */
package com.syvotro.android.boot.address_picker.interactor;

public interface AddressInputPort {
    void startGetAddress();
}
