/*
 * Use-case entry that starts unbinding a supplier user; returns nothing directly.
 */
package com.syvotro.android.boot.mine.interactor;

public interface IUnbindInputPort {
    void unbind(String supplierId, String supplierUserId);
}
