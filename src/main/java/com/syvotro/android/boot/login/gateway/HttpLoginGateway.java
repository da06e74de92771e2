/*
 * Logs in through the v1 path, posting user code, password and supplier code. The reply becomes a
 * LoginResponse whose success flag and error message mirror the server. On success its account is
 * a UserInfo built from the token, expiry time and user id in the LoginDto.
 */
package com.syvotro.android.boot.login.gateway;

import android.content.Context;

import com.syvotro.android.boot.entity.UserInfo;
import com.syvotro.android.boot.login.dto.LoginDto;
import com.syvotro.android.boot.login.entity.LoginResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpLoginGateway implements ILoginHttpGateway {
    private final String API = "/auth/api/v1/login";
    private HttpTools httpTool;
    private Context context;

    public HttpLoginGateway(HttpTools httpTool, Context context) {
        this.httpTool = httpTool;
        this.context = context;
    }

    @Override
    public LoginResponse login(String userCode, String password, String sessionKey, String position, String supplierCode) {
        // Only userCode, password and supplierCode go into the request body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCode", userCode);
        params.put("password", password);
        params.put("supplierCode", supplierCode);
        LoginResponse loginResponse = new LoginResponse();
        StringResponse stringResponse = httpTool.post(API, params);
        ZysHttpResponse<LoginDto> dto = ZysApiUtil.parseResponse(stringResponse, LoginDto.class);
        // A null parse leaves the LoginResponse with its default success value and no error
        // message.
        if (dto != null) {
            loginResponse.success = dto.success;
            if (dto.success) {
                // Token, expiry and user id are read through the LoginDto getters when the reply
                // reports success.
                loginResponse.account = new UserInfo(dto.data.getJwtToken(), dto.data.getExpireTime(), dto.data.getUserId());
            } else {
                loginResponse.errorMsg = dto.errorMessage;
            }
        }

        return loginResponse;
    }
}
