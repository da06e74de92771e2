/*
 * Starts loading home figures; it takes nothing and returns nothing.
 */
package com.syvotro.android.boot.home.interactor;

public interface IHomeDataInputPort {
    void getHomeData();
}
