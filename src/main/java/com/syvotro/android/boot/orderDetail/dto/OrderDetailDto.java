/*
 * Parsed order-detail response: grid records, cabinet, item list, two order views, takeout info
 * and supplier user.
 */
package com.syvotro.android.boot.orderDetail.dto;

import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public class OrderDetailDto {

    public List<GridDto> cabinetGridRecordList;

    public CabinetDto cabinetVo;

    public List<FoodDto> orderDetailList;

    public OrderDto orderInfo;

    public OrderDto zysOrderInfoCabinet;

    public OrderTakeoutInfoDto orderInfoTakeout;

    public OrderUserDto supplierUser;
}
