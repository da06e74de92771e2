/*
 * Fetches a supplier user's profile over HTTP and wraps the returned payload in a UserInfoEntity.
 * On failure it returns null and keeps the server's error message for getErrorMsg.
 */
package com.syvotro.android.boot.mine.gateway;

import com.syvotro.android.boot.mine.dto.UserInfoDto;
import com.syvotro.android.boot.mine.entity.UserInfoEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpUserInfoGateway implements IUserInfoHttpGateway {

    private final String API = "/base/api/v1/getSupplierUserMine";

    private HttpTools httpTool;

    private String errorMsg;

    public HttpUserInfoGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public UserInfoEntity getUserInfo(String supplierId, String supplierUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("supplierId", supplierId);
        params.put("supplierUserId", supplierUserId);
        StringResponse stringResponse = httpTool.post(API, params);
        ZysHttpResponse<UserInfoDto> dto = ZysApiUtil.parseResponse(stringResponse, UserInfoDto.class);
        // A null parse result is treated as a failure, and errorMsg then becomes null. Success is
        // taken to mean that data is present, because the entity constructor reads dto.data's
        // fields directly.
        if (dto != null && dto.success) {
            UserInfoEntity entity = new UserInfoEntity(dto.data);
            return entity;
        } else {
            errorMsg = dto != null ? dto.errorMessage : null;
            return null;
        }
    }
}
