/*
 * Port that unbinds the given supplier user from a supplier, returning a success boolean.
 */
package com.syvotro.android.boot.mine.gateway;

public interface IUnbindHttpGateway {
    boolean unbind(String supplierId, String supplierUserId);
}
