/*
 * Fetches order amount reports over HTTP. The cabinet report is always requested first, and the
 * take-out report follows only when the new-version switch is on. A result is a list of ReportDto,
 * each tagged with its StatisticType. On failure the method returns null and leaves the server's
 * message in errMsg for getErrMsg to read.
 */
package com.syvotro.android.boot.mine.gateway;

import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.mine.StatisticType;
import com.syvotro.android.boot.mine.dto.ReportDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetReportGateway {

    private final String Api = "/report/api/v1/cabinet/orderinfo/cabinetOrderAmountReport";

    private final String API_TAKE_OUT = "/report/api/v1/takeout/orderinfo/takeoutOrderAmountReport";

    private HttpTools httpTool;

    /**
     * Holds only the latest failure's message; a successful call does not clear it.
     */
    private String errMsg;

    public GetReportGateway() {
        httpTool = HttpTools.getInstance();
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * para goes to the cabinet endpoint and takeOut to the take-out endpoint; takeOut is not used
     * when the switch is off. Both posts run one after the other on the caller's thread.
     */
    public List<ReportDto> getReport(Map para, Map takeOut) {

        StringResponse stringResponse = httpTool.post(Api, para);
        ZysHttpResponse<ReportDto> dto = ZysApiUtil.parseResponse(stringResponse, ReportDto.class);
        if (dto.success && dto.data != null) {
            // If the take-out request fails, the cabinet data already fetched is discarded and the
            // whole call returns null.
            if (AppContext.switchConfig.isNewVersion()) {
                StringResponse takeOutStringResponse = httpTool.post(API_TAKE_OUT, takeOut);
                ZysHttpResponse<ReportDto> takeOutDto = ZysApiUtil.parseResponse(takeOutStringResponse, ReportDto.class);
                if (takeOutDto.success && takeOutDto.data != null) {
                    List<ReportDto> result = new ArrayList<>();
                    dto.data.statisticType = StatisticType.Cupboard;
                    takeOutDto.data.statisticType = StatisticType.TakeOut;
                    // The list holds take-out first and cabinet second; any consumer that reads by
                    // position depends on this order.
                    result.add(takeOutDto.data);
                    result.add(dto.data);
                    return result;
                } else {
                    errMsg = takeOutDto.errorMessage;
                    return null;
                }
            } else {
                List<ReportDto> result = new ArrayList<>();
                dto.data.statisticType = StatisticType.Cupboard;
                result.add(dto.data);
                return result;
            }
        } else {
            errMsg = dto.errorMessage;
            return null;
        }

    }
}
