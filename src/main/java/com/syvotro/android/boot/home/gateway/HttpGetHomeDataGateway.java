/*
 * Fetches the home summary data with a POST that has no parameters, parses it into a DTO and wraps
 * it in an entity. On failure it returns null and keeps the server message for getErrMsg.
 */
package com.syvotro.android.boot.home.gateway;

import com.syvotro.android.boot.home.dto.HomeDataDto;
import com.syvotro.android.boot.home.entity.HomeDataEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetHomeDataGateway implements IGetHomeDataHttpGateway {

    private HttpTools httpTool;
    private final String API = "/report/api/v1/reportMerchant/getHomeData";
    private String errMsg;

    public HttpGetHomeDataGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public HomeDataEntity getHomeData() {
        StringResponse stringResponse = httpTool.post(API);
        ZysHttpResponse<HomeDataDto> dto = ZysApiUtil.parseResponse(stringResponse, HomeDataDto.class);
        // A successful response with no data is also treated as a failure, so callers only ever
        // get a non-null entity that has data behind it.
        if (dto.success && dto.data != null) {
            return new HomeDataEntity(dto.data);
        }
        errMsg = dto.errorMessage;
        return null;
    }
}
