/*
 * Sends three order actions: send order, want put meal and complete put meal. Each has a single
 * and a batch endpoint, chosen by isBatch, and the same parameter map is posted to whichever one
 * is picked. sendOrder and completePutMeal report success as a boolean and ignore any data in the
 * reply, while wantPutMeal returns the parsed order list. Every failure stores the server's
 * errorMessage in errMsg, which all three methods share and none clears on success.
 */
package com.syvotro.android.boot.orderList.gateway;

import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.Map;

public class OrderActionGateway {

    /**
     * Each action has a single-order path and a batch path; the methods choose between them with
     * the isBatch flag.
     */
    private final String urlSendOrder = "/pay/api/v1/cabinet/orderinfo/sendOrder";
    private final String urlBatchSendOrder = "/pay/api/v1/cabinet/orderinfo/batchSendOrder";

    private final String urlWantPutMeal = "/pay/api/v1/cabinet/orderinfo/wantPutMeal";
    private final String urlBatchWantPutMeal = "/pay/api/v1/cabinet/orderinfo/batchWantPutMeal";

    private final String urlCompletePutMeal = "/pay/api/v1/cabinet/orderinfo/completePutMeal";
    private final String urlBatchCompletePutMeal = "/pay/api/v1/cabinet/orderinfo/batchCompletePutMeal";

    private HttpTools httpTool;

    public OrderActionGateway() {
        httpTool = HttpTools.getInstance();
    }

    /**
     * Overwritten by whichever action failed most recently; a success leaves the old message in
     * place.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }


    public boolean sendOrder(Map para, boolean isBatch) {
        StringResponse stringResponse = httpTool.post(isBatch ? urlBatchSendOrder : urlSendOrder, para);
        // Parsed without a target type; only the success flag is inspected, so the reply's data is
        // discarded.
        ZysHttpResponse<String> dto = ZysApiUtil.parseResponse(stringResponse);
        if (dto.success) {
            return true;
        } else {
            errMsg = dto.errorMessage;
            return false;
        }
    }

    /**
     * Returns the orders the server sends back for the put-meal request, or null on failure.
     */
    public List<OrderDto> wantPutMeal(Map para, boolean isBatch) {
        StringResponse stringResponse = httpTool.post(isBatch ? urlBatchWantPutMeal : urlWantPutMeal, para);
        ZysHttpResponse<List<OrderDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, OrderDto.class);
        // Unlike the two boolean actions, a successful reply with null data counts as failure
        // here.
        if (dto.success && dto.data != null) {
            return dto.data;
        } else {
            errMsg = dto.errorMessage;
            return null;
        }
    }

    /**
     * Same pattern as sendOrder: only the success flag matters, and on failure the message goes to
     * errMsg.
     */
    public boolean completePutMeal(Map para, boolean isBatch) {
        StringResponse stringResponse = httpTool.post(isBatch ? urlBatchCompletePutMeal : urlCompletePutMeal, para);
        ZysHttpResponse<String> dto = ZysApiUtil.parseResponse(stringResponse);
        if (dto.success) {
            return true;
        } else {
            errMsg = dto.errorMessage;
            return false;
        }
    }


}
