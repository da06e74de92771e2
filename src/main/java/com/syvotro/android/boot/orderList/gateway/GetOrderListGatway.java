/*
 * Posts the caller's parameters to the order-list endpoint and returns the list field of the
 * parsed reply. On failure it returns null and records the server's message in errMsg.
 */
package com.syvotro.android.boot.orderList.gateway;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.dto.OrderListDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class GetOrderListGatway {

    private final String API = "/pay/api/v1/cabinet/orderinfo/orderlist";

    private HttpTools httpTool;

    public GetOrderListGatway() {
        httpTool = HttpTools.getInstance();
    }

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * A reply that succeeds with data whose list is null also returns null, and in that case
     * errMsg is not set, so it keeps whatever it last held.
     */
    public List<OrderDto> getShops(Map para) {
        StringResponse stringResponse = httpTool.post(API, para);
        ZysHttpResponse<OrderListDto> dto = ZysApiUtil.parseResponse(stringResponse, OrderListDto.class);
        if (dto.success && dto.data != null) {
            return dto.data.list;
        } else {
            // errMsg is only overwritten here, so after a success it still holds the previous
            // failure's text.
            errMsg = dto.errorMessage;
            return null;
        }
    }
}
