/*
 * Searches for a company by posting companyNum as supplierCode to a fixed absolute URL. Success is
 * judged by an empty error message rather than a success flag, so any reply without an
 * errorMessage returns its data. Otherwise it returns null and keeps the message for
 * getmErrorMessage.
 */
package com.syvotro.android.boot.login.gateway;

import android.text.TextUtils;

import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSearchCompanyGateway implements SearchCompanyGateway {
    private String API_SEARCH_COMPANY = "https://cms.canteen-api.example/base/api/v1/ImsOpenMerchant/getBySupplier";

    private HttpTools mHttpTool;
    private String mErrorMessage;

    public HttpSearchCompanyGateway(HttpTools httpTool) {
        this.mHttpTool = httpTool;
    }

    @Override
    public CompanyVoDto toSearchCompany(String companyNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("supplierCode", companyNum);
        StringResponse response = mHttpTool.post(API_SEARCH_COMPANY, params);
        ZysHttpResponse<CompanyVoDto> companyDto = ZysApiUtil.parseResponse(response, CompanyVoDto.class);
        // Both a null and an "" errorMessage count as success here, and the data is returned even
        // if it is null.
        if (TextUtils.isEmpty(companyDto.errorMessage)) {
            return companyDto.data;
        }
        mErrorMessage = companyDto.errorMessage;

        return null;
    }

    public String getmErrorMessage() {
        return mErrorMessage;
    }
}
