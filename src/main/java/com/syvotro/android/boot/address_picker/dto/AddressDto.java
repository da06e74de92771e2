/*
 * Recursive address node: addressDtoList nests child nodes and may be null or empty for a leaf.
 * All fields are public; setStatus is the only setter, and status starts false.
 */
package com.syvotro.android.boot.address_picker.dto;

import java.util.List;

/**
 * 一个地址（楼、层、房间……）及其下级地址；status为界面上是否选中
 */
public class AddressDto {
    public String addressName;
    public String addressFullName;
    public String addressFullCode;
    public List<AddressDto> addressDtoList;
    public boolean status;

    public String getAddressName() {
        return addressName;
    }

    public String getAddressFullName() {
        return addressFullName;
    }

    public String getAddressFullCode() {
        return addressFullCode;
    }

    public List<AddressDto> getAddressDtoList() {
        return addressDtoList;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
