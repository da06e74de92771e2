/*
 * Asks the server to send a verification code to a phone number, using a POST with a single
 * phoneNumber parameter. The response is reduced to a string: the server's error message on an
 * explicit failure, otherwise empty.
 */
package com.syvotro.android.boot.shop_select.sim_code.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetSimCodeGateway implements IGetSimCodeGateway{
    private final String API = "/base/api/v1/verification";
    private HttpTools httpTool;

    public HttpGetSimCodeGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public String getSimCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        StringResponse stringResponse = httpTool.post(API, params);
        ZysHttpResponse<String> dto = ZysApiUtil.parseResponse(stringResponse, String.class);
        // A null parse result falls through to the empty string, the same as success.
        if (dto != null && !dto.success) {
            return dto.errorMessage;
        }
        return "";
    }
}
