/*
 * Port that fetches supplier information for a supplier code from a given URL string.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.dto.SupplierVoDto;

/**
 * 获取供应商：失败时返回null
 */
public interface GetSupplierGateway {
    SupplierVoDto getSupplierInfo(String supplierCode, String urlStr);
}
