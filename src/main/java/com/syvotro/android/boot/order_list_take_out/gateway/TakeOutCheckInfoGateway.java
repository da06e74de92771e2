/*
 * Fetches shop, dinner-type and address lists from the server for take-out checks. Each method
 * posts the given parameter map to its path through the shared HttpTools instance and parses the
 * body into a list of the matching DTO. It returns that list, or null when the call fails or
 * carries no data; after a null, getErrMsg gives the server's error message.
 */
package com.syvotro.android.boot.order_list_take_out.gateway;

import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class TakeOutCheckInfoGateway {

    private final String urlGetShopList = "/base/api/v1/shop/getAllCabinetShop";
    private final String urlGetDinnerList = "/food/api/v1/dinnerType/listByShopIdFromCache";
    private final String urlGetAddress = "/base/api/v1/api/v1/address/list";
    private final String urlGetAddressNew = "/base/api/v1/sysUser/getAddress";
    private HttpTools httpTool;
    /**
     * Holds the message of the latest failure only; a later success leaves it unchanged, so read
     * it right after a null return.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public TakeOutCheckInfoGateway() {
        httpTool = HttpTools.getInstance();
    }

    public List<ShopDto> getShop(Map para) {
        StringResponse stringResponse = httpTool.post(urlGetShopList, para);
        ZysHttpResponse<List<ShopDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, ShopDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    public List<DinnerDto> getDinner(Map para) {
        StringResponse stringResponse = httpTool.post(urlGetDinnerList, para);
        ZysHttpResponse<List<DinnerDto>> dto = ZysApiUtil.parseResponseToList(stringResponse,DinnerDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    public List<AddressDto> getAddress(Map para) {
        StringResponse stringResponse;
        // A runtime switch picks the path: with the new-address flag on, the request goes to
        // urlGetAddressNew, otherwise to urlGetAddress; both replies are parsed into AddressDto
        // the same way.
        if (AppContext.switchConfig.isNewTakeOutAddress()) {
            stringResponse = httpTool.post(urlGetAddressNew, para);
        } else {
            stringResponse = httpTool.post(urlGetAddress, para);
        }
        ZysHttpResponse<List<AddressDto>> dto = ZysApiUtil.parseResponseToList(stringResponse,AddressDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }
}
