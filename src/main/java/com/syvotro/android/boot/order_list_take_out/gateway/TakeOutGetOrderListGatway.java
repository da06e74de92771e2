/*
 * Loads the take-out order list by posting the parameter map to one fixed path and unwrapping the
 * list from TakeOutOrderListDto.
 */
package com.syvotro.android.boot.order_list_take_out.gateway;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.order_list_take_out.dto.TakeOutOrderListDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class TakeOutGetOrderListGatway {

    private final String API = "/pay/api/v1/takeout/orderinfo/orderlist";
    private HttpTools httpTool;
    /**
     * Kept from the latest failure and not cleared on success.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public TakeOutGetOrderListGatway() {
        httpTool = HttpTools.getInstance();
    }

    public List<OrderDto> getOrderList(Map para) {
        StringResponse stringResponse = httpTool.post(API, para);
        ZysHttpResponse<TakeOutOrderListDto> dto = ZysApiUtil.parseResponse(stringResponse,TakeOutOrderListDto.class);
        if (dto.success && dto.data != null) {
            // Only the wrapper is null-checked, so a successful reply whose list field is null
            // still returns null but leaves errMsg untouched.
            return dto.data.list;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }
}
