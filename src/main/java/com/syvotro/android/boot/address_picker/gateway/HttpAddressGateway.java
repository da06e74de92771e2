/*
 * Fetches the address list with a blocking POST to a fixed path and parses the reply into
 * AddressDto objects. On success it returns the parsed data. If the reply carries an error
 * message, it records that message for getErrorMessage and returns null.
 */
package com.syvotro.android.boot.address_picker.gateway;

import android.text.TextUtils;

import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.melvenex.canteen.http.Http;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

/**
 * http方式获取地址信息
 */
public class HttpAddressGateway implements AddressGateway {
    private String API_GET_ADDRESS = "/base/api/v1/api/v1/address/list";

    private Http mHttpTool;
    /**
     * Holds the last error message; a later successful call does not clear it.
     */
    private String mErrorMessage;

    public HttpAddressGateway(Http httpTool) {
        this.mHttpTool = httpTool;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public List<AddressDto> toGetAddress() {
        StringResponse response = mHttpTool.post(API_GET_ADDRESS);
        ZysHttpResponse<List<AddressDto>> addressDao = ZysApiUtil.parseResponseToList(response, AddressDto.class);
        // An empty error message counts as success even when data is null, and AddressUseCase then
        // reports that null as a failure.
        if (TextUtils.isEmpty(addressDao.errorMessage)) {
            return addressDao.data;
        } else {
            mErrorMessage = addressDao.errorMessage;
            return null;
        }
    }
}
