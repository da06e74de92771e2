/*
 * Mutable field bag for one order. It is filled by parsing both the order-list reply and the
 * put-meal reply. It has no logic of its own, so callers read and write the public fields
 * directly.
 */
package com.syvotro.android.boot.orderList.dto;

public class OrderDto {


    /**
     * orderCreateTime : 1540979097960
     */
    public long putStartTime;
    public long takeEndTime;
    //已送达底下的时间
    public long actualArriveTime;

    public boolean isDeliver;

    //订单分配时间
    public long orderCreateTime;


    /**
     * expireTime : 1540979097960
     * planArriveTime : 1540979097960
     * buyerName : string
     * dinnerTypeName : string
     * dinnerDate : 1540979097960
     * totalPayAmount : 0
     * takeTime : 1540979097960
     * allStatus : 0
     * cabinetStatus : 0
     * actualArriveTime : 1540979097960
     * endTime : 1540979097960
     */

    public long expireTime;
    /**
     * The doc comment above lists keys this part of the class is parsed from, including
     * actualArriveTime, which is already declared earlier in the class.
     */
    public long planArriveTime;
    public String shopName;
    public String buyerName;
    public String dinnerTypeName;
    public long dinnerDate;
    public int totalPayAmount;
    public long takeTime;
    public String cabinetId;
    public String cabinetName;
    public String cabinetGrid;
    public String cabinetGridCode;
    public int allStatus;
    public int cabinetStatus;
    public long endTime;

    public String shopId;
    public String orderId;
    public String reserveRemark;
    public String orderDetailDesc;
    public String addressFullName;
    public String addressDetails;
    public long createTime;

    /**
     * serviceAmount : 0
     * orderDiscountAmount : 0
     */

    public int serviceAmount;
    public int orderDiscountAmount;
    public String eaterName;
    public String eaterMobile;
    /**
     * isSelect and isPutFood are not among the keys listed in this class's doc comments.
     */
    public boolean isSelect;
    public boolean isPutFood;
}
