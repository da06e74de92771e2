/*
 * Use-case entry that starts loading the shop list; takes no arguments.
 */
package com.syvotro.android.boot.shop_select.interactor;

public interface IShopInputPort {
    void getShops();
}
