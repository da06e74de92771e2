/*
 * Posts to the organisation endpoint through the injected Http tool and parses the reply into a
 * list of OrgDto.
 */
package com.syvotro.android.boot.org_picker.gateway;

import android.text.TextUtils;

import com.syvotro.android.boot.org_picker.dto.OrgDto;
import com.melvenex.canteen.http.Http;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public class HttpOrgGateway implements OrgGateway {

    private String API_GET_ADDRESS = "/base/api/v1/organise/getOrganises";

    private Http mHttpTool;
    private String mErrorMessage;

    public HttpOrgGateway(Http httpTools) {
        this.mHttpTool = httpTools;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public List<OrgDto> toGetAddress() {
        StringResponse response = mHttpTool.post(API_GET_ADDRESS);
        ZysHttpResponse<List<OrgDto>> addressDao = ZysApiUtil.parseResponseToList(response, OrgDto.class);
        // An empty error message counts as success and returns the parsed data, which may itself
        // be null. Otherwise the message is kept for getErrorMessage and null is returned, which
        // OrgUseCase reports as failure. A later success does not reset the stored message.
        if (TextUtils.isEmpty(addressDao.errorMessage)) {
            return addressDao.data;
        } else {
            this.mErrorMessage = addressDao.errorMessage;
            return null;
        }
    }

}
