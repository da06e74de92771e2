/*
 * Use-case entry that starts fetching account info; takes no arguments and returns nothing.
 */
package com.syvotro.android.boot.login.interactor;

public interface IAcountInfoInputPort {
    void getAcountInfo();
}
