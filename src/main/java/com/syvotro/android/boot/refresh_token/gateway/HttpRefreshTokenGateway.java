/*
 * Sends the current token to the refresh endpoint as a request parameter and converts the parsed
 * reply into a RefreshTokenResponse that carries either a new JWT or an error message.
 */
package com.syvotro.android.boot.refresh_token.gateway;

import com.syvotro.android.boot.refresh_token.gateway.dto.RefreshTokenDto;
import com.syvotro.android.boot.refresh_token.interactor.RefreshTokenResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpRefreshTokenGateway implements RefreshTokenGateway {

    private String API = "/auth/api/v1/refreshToken";

    @Override
    public RefreshTokenResponse refreshToken(String token) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("token", token);

        StringResponse stringResponse = HttpTools.getInstance()
                .post(API, queryMap);

        ZysHttpResponse<RefreshTokenDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, RefreshTokenDto.class);

        RefreshTokenResponse response = new RefreshTokenResponse();
        // Success requires a data object. A successful reply with no data therefore yields failure
        // with a copied error message.
        response.success = httpResponse.success && httpResponse.data != null;

        if(httpResponse.success && httpResponse.data != null) {
            // On success only token is set, and on failure only errorMessage is set, so callers
            // must check success before reading either field.
            response.token = httpResponse.data.jwtToken;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}
