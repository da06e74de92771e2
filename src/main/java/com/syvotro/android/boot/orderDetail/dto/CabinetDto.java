/*
 * Plain data holder for one cabinet's id, code, name and status strings.
 */
package com.syvotro.android.boot.orderDetail.dto;

public class CabinetDto {
    //货柜id
    public String cabinetId;
    //货柜编码
    public String cabinetSnCode;
    //货柜名称
    public String cabinetName;
    //货柜状态
    public String cabinetStatus;
}
