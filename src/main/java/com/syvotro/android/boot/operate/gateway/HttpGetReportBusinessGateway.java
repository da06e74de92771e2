/*
 * Posts a shop id list and a type to the report-business endpoint, parses the reply as a list of
 * ReportBusinessResDto and maps each row to a ReportBusinessResEntity in order. On failure, or on
 * success without data, it returns null and stores the server's error message for getErrMsg.
 */
package com.syvotro.android.boot.operate.gateway;

import com.syvotro.android.boot.operate.dto.ReportBusinessResDto;
import com.syvotro.android.boot.operate.entity.ReportBusinessResEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpGetReportBusinessGateway implements IGetReportBusinessHttpGateway {

    private HttpTools httpTool;
    private final String API = "/report/api/v1/reportMerchant/reportBusiness";

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public HttpGetReportBusinessGateway(HttpTools tool){
        this.httpTool = tool;
    }

    @Override
    public List<ReportBusinessResEntity> getReportBusiness(List<Integer> shopIdList, Byte type) {
        // Lists go out as indexed form keys: ids [12, 34] with type 1 become shopIdList[0]=12,
        // shopIdList[1]=34 and type=1; an empty list sends only type.
        Map<String, String> param = new HashMap<>();
        int i = 0;
        for (Integer shopId : shopIdList) {
            param.put(String.format(Locale.CHINA, "shopIdList[%d]", i), shopId + "");
            i++;
        }
        // String concatenation turns a null type into the text "null" instead of failing.
        param.put("type", type + "");

        StringResponse response = httpTool.post(API, param);

        ZysHttpResponse<List<ReportBusinessResDto>> responseObj =
                ZysApiUtil.parseResponseToList(response, ReportBusinessResDto.class);
        if (responseObj.success && responseObj.data != null) {
            List<ReportBusinessResEntity> result = new ArrayList<>();
            for (ReportBusinessResDto obj : responseObj.data) {
                result.add(new ReportBusinessResEntity(obj));
            }
            return result;

        } else {
            this.errMsg = responseObj.errorMessage;
        }
        return null;
    }
}
