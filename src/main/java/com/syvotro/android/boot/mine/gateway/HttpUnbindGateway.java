/*
 * Posts an unbind request for one supplier user and reports the outcome as a boolean. When the
 * request fails, the server's error message is kept for getErrorMsg.
 */
package com.syvotro.android.boot.mine.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpUnbindGateway implements IUnbindHttpGateway {

    private final String API = "/base/api/v1/mkb/user/relation/unBindSupplierUser";

    private HttpTools httpTool;

    /**
     * Set only on failure and never cleared, so after a success it may still hold an earlier
     * call's message.
     */
    private String errorMsg;

    public HttpUnbindGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public boolean unbind(String supplierId, String supplierUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("supplierId", supplierId);
        params.put("supplierUserId", supplierUserId);
        StringResponse stringResponse = httpTool.post(API, params);
        // Uses the untyped parse, because only the success flag and the error message are read.
        ZysHttpResponse dto = ZysApiUtil.parseResponse(stringResponse);
        if (dto.success) {
            return true;
        } else {
            errorMsg = dto.errorMessage;
            return false;
        }
    }
}
