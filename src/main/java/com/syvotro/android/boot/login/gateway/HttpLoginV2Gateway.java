/*
 * Logs in through the v2 path, sending all five arguments plus a fixed type value. It posts
 * through the HttpTools singleton instead of an injected instance. The reply is mapped into
 * LoginResponse the same way as by the v1 gateway: success flag, account from token, expiry and
 * user id, or the error message.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.entity.UserInfo;
import com.syvotro.android.boot.login.dto.LoginDto;
import com.syvotro.android.boot.login.entity.LoginResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpLoginV2Gateway implements ILoginHttpGateway {
    private final String API = "/auth/api/v2/login";

    public HttpLoginV2Gateway() {
    }

    @Override
    public LoginResponse login(String userCode, String password, String sessionKey, String position, String supplierCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCode", userCode);
        params.put("password", password);
        params.put("sessionKey", sessionKey);
        params.put("position", position);
        params.put("supplierCode", supplierCode);
        // This fixed type value goes out with every v2 login request.
        params.put("type", "QISHOU");
        LoginResponse loginResponse = new LoginResponse();
        // Uses HttpTools.getInstance(), which is why the constructor takes no arguments.
        StringResponse stringResponse = HttpTools.getInstance().post(API, params);
        ZysHttpResponse<LoginDto> dto = ZysApiUtil.parseResponse(stringResponse, LoginDto.class);
        if (dto != null) {
            loginResponse.success = dto.success;
            if (dto.success) {
                loginResponse.account = new UserInfo(dto.data.getJwtToken(), dto.data.getExpireTime(), dto.data.getUserId());
            } else {
                loginResponse.errorMsg = dto.errorMessage;
            }
        }

        return loginResponse;
    }
}
