/*
 * Resets a login password by posting mobile, mobileCode and newPassword to a fixed forget-password
 * path and parsing the reply. forgetPwd returns true on success. On failure it returns false and
 * stores the server's message, which callers read with getErrorMsg after the call.
 */
package com.syvotro.android.boot.login.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpForgetPwdGateway implements IForgetPwdHttpGateway {
    private final String API = "/base/api/v1/mkb/user/forgetLoginPassword";
    private HttpTools httpTool;
    /**
     * Message from the latest failed call; a later success does not clear it.
     */
    private String errorMsg;

    public HttpForgetPwdGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public boolean forgetPwd(String mobile, String mobileCode, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("mobileCode", mobileCode);
        params.put("newPassword", newPassword);
        StringResponse stringResponse = httpTool.post(API, params);
        ZysHttpResponse dto = ZysApiUtil.parseResponse(stringResponse) ;
        if (dto.success){
            return true;
        } else {
            errorMsg = dto.errorMessage;
        }
        return false;
    }
}
