/*
 * Callback contract that the check-info use case drives on the UI executor. startCheckInfo comes
 * before each request, followed by the success method matching that request or CheckInfoFailed.
 */
package com.syvotro.android.boot.orderList.interator;

import com.syvotro.android.boot.orderDetail.dto.CabinetDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;

import java.util.List;

public interface CheckInfoOutputIPort {

    /**
     * 开始查询信息
     */
    void startCheckInfo(boolean hideLoading);

    void getShopSuccess(List<ShopDto> shopDto);

    void getDinnerSuccess(List<DinnerDto> dinnerDto);

    void getCabinetSuccess(List<CabinetDto> cabinetDto);

    /**
     * 查询信息失败
     */
    void CheckInfoFailed(String msg);

}
