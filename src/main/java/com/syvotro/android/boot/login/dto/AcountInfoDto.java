/*
 * Plain holder for the account fields parsed from the getUser reply, including its list of roles.
 */
package com.syvotro.android.boot.login.dto;

import java.util.List;

public class AcountInfoDto {

    public String supplierId;
    public String supplierCode;
    public String supplierName;
    public String userName;
    public int orgId;
    public List<RoleDto> roleList;

}
