/*
 * Plain record of a user's role: ids, supplier code and id, role name and type.
 */
package com.syvotro.android.boot.login.dto;

public class RoleDto {
    public int userId;
    public int roleId;
    public int supplierCode;
    public int supplierId;
    public String roleName;
    public String type;
}
