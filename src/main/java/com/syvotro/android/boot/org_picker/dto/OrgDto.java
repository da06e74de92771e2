/*
 * Node of an organisation tree holding an id, a name, a list of child OrgDto nodes and a mutable
 * status flag; status is the one field with a setter.
 */
package com.syvotro.android.boot.org_picker.dto;

import java.util.List;

/**
 * 一个组织（食堂、分区……）及其下级组织；status为界面上是否选中
 */
public class OrgDto {
    public long orgId;
    public String orgName;
    public List<OrgDto> orgList;
    public boolean status;

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<OrgDto> getOrgList() {
        return orgList;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
