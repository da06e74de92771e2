/*
 * Builds an account entity from an AcountInfoDto. The scalar fields are copied directly, and each
 * RoleDto is turned into a RoleEntity in list order.
 */
package com.syvotro.android.boot.login.entity;

import com.syvotro.android.boot.login.dto.AcountInfoDto;
import com.syvotro.android.boot.login.dto.RoleDto;

import java.util.ArrayList;
import java.util.List;

public class AcountInfoEntity {

    public String supplierId;
    public String supplierCode;
    public String supplierName;
    public String userName;
    public int orgId;
    public List<RoleEntity> roleList;

    /**
     * Needs a non-null DTO and role list. roleList is created first, so an empty DTO role list
     * gives an empty, non-null list.
     */
    public AcountInfoEntity(AcountInfoDto acountInfoDto) {
        roleList = new ArrayList<>();
        supplierId = acountInfoDto.supplierId;
        supplierCode = acountInfoDto.supplierCode;
        supplierName = acountInfoDto.supplierName;
        userName = acountInfoDto.userName;
        orgId = acountInfoDto.orgId;
        for (RoleDto roleDto : acountInfoDto.roleList) {
            roleList.add(new RoleEntity(roleDto));
        }
    }
}
