/*
 * Role entity whose constructor copies each of the six RoleDto fields into the field of the same
 * name.
 */
package com.syvotro.android.boot.login.entity;

import com.syvotro.android.boot.login.dto.RoleDto;

public class RoleEntity {
    public int userId;
    public int roleId;
    public int supplierCode;
    public int supplierId;
    public String roleName;
    public String type;

    /**
     * Needs a non-null RoleDto, because every field is read from it.
     */
    public RoleEntity(RoleDto roleDto) {
        userId = roleDto.userId;
        roleId = roleDto.roleId;
        supplierCode = roleDto.supplierCode;
        supplierId = roleDto.supplierId;
        roleName = roleDto.roleName;
        type = roleDto.type;
    }

}
