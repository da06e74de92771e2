/*
 * Fetches the business analysis with a parameterless POST, parses the reply into
 * BusinessAnalysisDataResDto through ZysApiUtil and wraps it in a BusinessAnalysisDataResEntity;
 * on failure it returns null and keeps the server's message for getErrMsg.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.dto.BusinessAnalysisDataResDto;
import com.syvotro.android.boot.operate.entity.BusinessAnalysisDataResEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetBusinessAnalysisGateway implements IGetBusinessAnalysisHttpGateway {

    private HttpTools httpTool;
    private final String API = "/report/api/v1/reportMerchant/businessAnalysis";

    /**
     * Written only on failure; a later successful call leaves the earlier message in place.
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public HttpGetBusinessAnalysisGateway(HttpTools tool){
        this.httpTool = tool;
    }

    @Override
    public BusinessAnalysisDataResEntity getBusinessAnalysis() {
        StringResponse response = httpTool.post(API);

        ZysHttpResponse<BusinessAnalysisDataResDto> responseObj =
                ZysApiUtil.parseResponse(response, BusinessAnalysisDataResDto.class);
        // A success flag with no data is treated as failure too.
        if (responseObj.success && responseObj.data != null) {
            return new BusinessAnalysisDataResEntity(responseObj.data);
        } else {
            this.errMsg = responseObj.errorMessage;
        }
        return null;
    }
}
