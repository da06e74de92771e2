/*
 * Plain holder that the supplier lookup parses its reply data into.
 */
package com.syvotro.android.boot.login.dto;

public class SupplierVoDto {

    public String supplierId;
    public String supplierName;
    public boolean reverseEnable;

}
