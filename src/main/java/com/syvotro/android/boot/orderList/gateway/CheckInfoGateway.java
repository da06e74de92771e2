/*
 * Fetches three lookup lists: the shops, the dinner types of a shop, and the cabinets bound to a
 * shop. Each method posts the caller's parameter map to a fixed path and parses the reply as a
 * list. It returns the parsed list on success and null otherwise, leaving the server's message in
 * errMsg. errMsg is shared by the three methods and never cleared on success, so read getErrMsg
 * right after a null result, before another call overwrites it.
 */
package com.syvotro.android.boot.orderList.gateway;

import com.syvotro.android.boot.orderDetail.dto.CabinetDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class CheckInfoGateway {

    private final String urlGetShopList = "/base/api/v1/shop/getAllCabinetShop";
    private final String urlGetDinnerList = "/food/api/v1/dinnerType/listByShopIdFromCache";
    private final String urlGetCabinet = "/base/api/v1/cabinet/getShopBindingCabinetList";

    /**
     * Taken from HttpTools.getInstance() in the constructor and shared with the other gateways.
     */
    private HttpTools httpTool;

    public CheckInfoGateway() {
        httpTool = HttpTools.getInstance();
    }

    /**
     * Holds the message of the most recent failure from any of the three calls; a later success
     * leaves it unchanged.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }


    public List<ShopDto> getShop(Map para) {
        StringResponse stringResponse = httpTool.post(urlGetShopList, para);
        ZysHttpResponse<List<ShopDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, ShopDto.class);
        // A reply flagged successful but carrying no data is treated as a failure, so null is the
        // only result a caller has to check.
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    public List<DinnerDto> getDinner(Map para) {
        StringResponse stringResponse = httpTool.post(urlGetDinnerList, para);
        ZysHttpResponse<List<DinnerDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, DinnerDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    /**
     * Uses CabinetDto from the orderDetail package; otherwise it follows the same post, parse and
     * null-on-failure steps as getShop.
     */
    public List<CabinetDto> getCabinet(Map para) {
        StringResponse stringResponse = httpTool.post(urlGetCabinet, para);
        ZysHttpResponse<List<CabinetDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, CabinetDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }
}
