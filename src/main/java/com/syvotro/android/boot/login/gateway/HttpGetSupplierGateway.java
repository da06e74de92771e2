/*
 * Looks up a supplier by posting its code to a URL the caller passes in. It returns the parsed
 * data when the reply reports success, and otherwise returns null and keeps the error message for
 * getmErrorMessage.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.dto.SupplierVoDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetSupplierGateway implements GetSupplierGateway {
    private HttpTools mHttpTool;
    private String mErrorMessage;

    public HttpGetSupplierGateway(HttpTools httpTool) {
        this.mHttpTool = httpTool;
    }

    @Override
    public SupplierVoDto getSupplierInfo(String supplierCode, String urlStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("supplierCode", supplierCode);
        // The endpoint comes entirely from urlStr, so the caller picks the full address.
        StringResponse response = mHttpTool.post(urlStr, params);
        ZysHttpResponse<SupplierVoDto> companyDto = ZysApiUtil.parseResponse(response, SupplierVoDto.class);
        if (companyDto.success) {
            return companyDto.data;
        }
        // Only reached on failure, so the stored message always belongs to the latest failed
        // lookup.
        mErrorMessage = companyDto.errorMessage;

        return null;
    }

    public String getmErrorMessage() {
        return mErrorMessage;
    }
}
