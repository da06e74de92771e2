/*
 * Sends order actions to the server: sending orders, the want-put-meal step and completing
 * put-meal. Each method posts the parameter map and picks a single-order or batch path from its
 * isBatch flag. On failure it records the server's error message for getErrMsg and returns false
 * or null.
 */
package com.syvotro.android.boot.order_list_take_out.gateway;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class TakeOutOrderActionGateway {

    private final String urlSendOrder = "/pay/api/v1/cabinet/orderinfo/sendOrder";
    private final String urlBatchSendOrder = "/pay/api/v1/cabinet/orderinfo/batchSendOrder";
    private final String urlWantPutMeal = "/pay/api/v1/cabinet/orderinfo/wantPutMeal";
    private final String urlBatchWantPutMeal = "/pay/api/v1/cabinet/orderinfo/batchWantPutMeal";
    private final String urlCompletePutMeal = "/pay/api/v1/takeout/orderinfo/completePutMeal";
    private final String urlBatchCompletePutMeal = "/pay/api/v1/takeout/orderinfo/batchCompletePutMeal";
    private HttpTools httpTool;
    /**
     * Not cleared on success, so it reflects the latest failed call.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public TakeOutOrderActionGateway() {
        httpTool = HttpTools.getInstance();
    }

    public boolean sendOrder(Map para, boolean isBatch) {
        String url = urlSendOrder;
        if (isBatch) {
            url = urlBatchSendOrder;
        }
        StringResponse stringResponse = httpTool.post(url, para);
        ZysHttpResponse<String> dto = ZysApiUtil.parseResponse(stringResponse);
        if (dto.success) {
            return true;
        } else {
            errMsg = dto.errorMessage;
            return false;
        }
    }

    /**
     * Unlike the two boolean actions, this one returns the orders from the reply, and it treats a
     * successful reply with no data as a failure.
     */
    public List<OrderDto> wantPutMeal(Map para, boolean isBatch) {
        String url = urlWantPutMeal;
        if (isBatch) {
            url = urlBatchWantPutMeal;
        }
        StringResponse stringResponse = httpTool.post(url, para);
        ZysHttpResponse<List<OrderDto>> dto = ZysApiUtil.parseResponseToList(stringResponse,OrderDto.class);
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    public boolean completePutMeal(Map para, boolean isBatch) {
        String url = urlCompletePutMeal;
        if (isBatch) {
            url = urlBatchCompletePutMeal;
        }
        StringResponse stringResponse = httpTool.post(url, para);
        ZysHttpResponse<String> dto = ZysApiUtil.parseResponse(stringResponse);
        // Success here is judged only by HTTP status 200, not by the parsed success flag that
        // sendOrder checks; any other status stores the parsed error message.
        if (stringResponse.httpCode == 200) {
            return true;
        } else {
            errMsg = dto.errorMessage;
            return false;
        }
    }
}
