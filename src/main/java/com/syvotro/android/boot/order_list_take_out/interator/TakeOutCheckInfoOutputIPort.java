/*
 * Callbacks for a lookup of shops, dinners or addresses: a start signal, then either one result
 * list or one failure message.
 */
package com.syvotro.android.boot.order_list_take_out.interator;

import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;

import java.util.List;

public interface TakeOutCheckInfoOutputIPort {
    /**
     * The use case passes false for shop lookups and true for dinner and address lookups.
     */
    void startCheckInfo(boolean isShowProgress);

    void getShopSuccess(List<ShopDto> shopList);

    void getDinnerSuccess(List<DinnerDto> dinnerList);

    void getAddressSuccess(List<AddressDto> addressList);

    void CheckInfoFailed(String errMsg);
}
