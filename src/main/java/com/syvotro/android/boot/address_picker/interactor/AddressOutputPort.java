/*
 * Receiver of fetch progress: AddressUseCase posts these callbacks through its UI executor, the
 * start callback first and then success or failure.
 */
package com.syvotro.android.boot.address_picker.interactor;

import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.List;

public interface AddressOutputPort {

    /**
     * 开始获取地址
     */
    void toStartGetAddress();

    /**
     * 获取地址成功
     */
    void getAddressSuccess(List<AddressDto> addressDtoList);

    /**
     * 获取地址失败
     */
    void getAddressFailed();
}
