/*
 * Fetches account info with a parameterless post to a fixed getUser path and wraps the result in
 * AcountInfoResponse. It also passes the outcome to UserInfoStorage: the new entity on success,
 * null on failure.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.dto.AcountInfoDto;
import com.syvotro.android.boot.login.entity.AcountInfoEntity;
import com.syvotro.android.boot.login.entity.AcountInfoResponse;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetAcountInfoGateway implements IGetAcountInfoHttpGateway {
    private final String API = "/base/api/v1/auth/getUser";
    private HttpTools httpTool;

    public HttpGetAcountInfoGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public AcountInfoResponse getAcountInfo() {
        AcountInfoResponse userInfoResponse = new AcountInfoResponse();
        StringResponse stringResponse = httpTool.post(API);
        ZysHttpResponse<AcountInfoDto> dto = ZysApiUtil.parseResponse(stringResponse, AcountInfoDto.class);
        // If parsing returns null, the response keeps its default fields and storage is not
        // called.
        if (dto != null) {
            userInfoResponse.success = dto.success;
            if (dto.success) {
                userInfoResponse.acountInfo = new AcountInfoEntity(dto.data);
                // Storage is reached through the context held by Activities, so that context must
                // be set before this runs.
                UserInfoStorage.getInstance(Activities.getInstance().getContext()).saveAcountInfo(userInfoResponse.acountInfo);
            } else {
                userInfoResponse.errorMsg = dto.errorMessage;
                UserInfoStorage.getInstance(Activities.getInstance().getContext()).saveAcountInfo(null);
            }
        }

        return userInfoResponse;
    }
}
