/*
 * Use-case entry that starts a supplier lookup from a supplier code and URL string.
 */
package com.syvotro.android.boot.login.interactor;

public interface GetSupplierInputPort {
    void toGetSupplier(String supplierCode, String urlStr);
}
