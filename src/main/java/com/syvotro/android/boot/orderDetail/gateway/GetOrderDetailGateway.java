/*
 * Posts the given parameters to the order-info endpoint through the shared HttpTools instance and
 * parses the reply into an OrderDetailDto. A reply that is both successful and carries data is
 * returned; anything else yields null and stores the server's message for getErrMsg.
 */
package com.syvotro.android.boot.orderDetail.gateway;

import com.syvotro.android.boot.orderDetail.dto.OrderDetailDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.Map;

public class GetOrderDetailGateway {

    private HttpTools httpTool;
    private final String API = "/pay/api/v1/order/info/getCommon";
    private String errMsg;

    public GetOrderDetailGateway() {
        httpTool=HttpTools.getInstance();
    }

    public String getErrMsg() {
        return errMsg;
    }

    public OrderDetailDto getOrderDetail(Map para){
        StringResponse stringResponse=httpTool.post(API,para);
        ZysHttpResponse<OrderDetailDto> dto=ZysApiUtil.parseResponse(stringResponse,OrderDetailDto.class);
        // A success flag with null data is treated as a failure too.
        if (dto.success&&dto.data!=null){
            return dto.data;
        }
        // Only the failure path writes errMsg; a success leaves the last message in place.
        errMsg=dto.errorMessage;
        return null;
    }
}
