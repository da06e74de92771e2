/*
 * Posts an organisation id and a date range to one of two report endpoints and converts each
 * returned ReportDataAnalysisResDto into a ReportDataAnalysisResEntity, keeping their order.
 * Failure, or success without data, returns null and leaves the server message in errMsg for
 * getErrMsg.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.dto.ReportDataAnalysisResDto;
import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetShopAnalysisGateway implements IGetShopAnalysisHttpGateway {
    private HttpTools httpTool;
    private String API;

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public HttpGetShopAnalysisGateway(HttpTools tool, boolean toReportBoard){
        this.httpTool = tool;
        // The flag fixes the endpoint for the gateway's lifetime: true picks dataRankByDinner,
        // false picks dataAnalysis; both replies are parsed as the same DTO list.
        this.API = toReportBoard? "/report/api/v1/reportMerchant/dataRankByDinner":"/report/api/v1/reportMerchant/dataAnalysis" ;
    }

    @Override
    public List<ReportDataAnalysisResEntity> getShopAnalysis(String orgId, String startDay, String endDay) {
        Map<String, String> param = new HashMap<>();
        // The form keys are startDate and endDate although the arguments are named startDay and
        // endDay; the strings are sent as given, with no format check here.
        param.put("orgId", orgId);
        param.put("startDate", startDay);
        param.put("endDate", endDay);
        StringResponse response = httpTool.post(API, param);

        ZysHttpResponse<List<ReportDataAnalysisResDto>> responseObj =
                ZysApiUtil.parseResponseToList(response, ReportDataAnalysisResDto.class);
        if (responseObj.success && responseObj.data != null) {
            List<ReportDataAnalysisResEntity> result = new ArrayList<>();
            for (ReportDataAnalysisResDto obj : responseObj.data) {
                result.add(new ReportDataAnalysisResEntity(obj));
            }
            return result;
        } else {
            this.errMsg = responseObj.errorMessage;
        }
        return null;
    }
}
