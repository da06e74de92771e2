/*
 * Callbacks for a supplier lookup: start, success carrying a SupplierVoDto, and failure carrying
 * no details.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.dto.SupplierVoDto;

public interface GetSupplierOutputPort {
    void startGetSupplier();

    void getSupplierSuccess(SupplierVoDto supplierVoDto);

    void getSupplierFailed();
}
