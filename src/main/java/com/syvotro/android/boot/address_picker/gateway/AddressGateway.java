/*
 * Source of the address list; AddressUseCase treats a null return as a failed fetch.
 */
package com.syvotro.android.boot.address_picker.gateway;

import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.List;

/**
 * 获取地址信息的接口
 */
public interface AddressGateway {
    List<AddressDto> toGetAddress();
}
