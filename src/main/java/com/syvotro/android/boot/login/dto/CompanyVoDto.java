/*
 * Plain holder that the company search parses its reply data into.
 */
package com.syvotro.android.boot.login.dto;

public class CompanyVoDto {

    public String meName;
    public String implemetnAddress;
    public String meSupplierCode;
    public String meSupplierId;
    public boolean ifOnRemote;
}
