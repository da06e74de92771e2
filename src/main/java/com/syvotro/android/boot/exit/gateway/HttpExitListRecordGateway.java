/*
 * Sends a logout request carrying the user token to the server and reports the outcome as a
 * boolean. After a failure, callers can read the server's message through the getter.
 */
package com.syvotro.android.boot.exit.gateway;

import android.text.TextUtils;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpExitListRecordGateway implements ExitListRecordGateway {
    private static  String API_GET_Exit_LIST="/auth/api/v1/loginOut";

    private HttpTools mHttpTool;
    private String mErrorMessage;

    public HttpExitListRecordGateway(HttpTools httpTool) {
        this.mHttpTool = httpTool;
    }

    public String getmErrorMessage(){
        return mErrorMessage;
    }

    @Override
    public boolean toGetExitList(String token) {
        final Map<String, String> param = new HashMap<>();
        param.put("token",token);
        StringResponse response= mHttpTool.post(API_GET_Exit_LIST,param);
        ZysHttpResponse dao= ZysApiUtil.parseResponse(response);
        // Success needs both the success flag and an empty error message, so a successful response
        // that still carries a message counts as a failure.
        if(dao.success&& TextUtils.isEmpty(dao.errorMessage)){
            return  true;
        }
        mErrorMessage=dao.errorMessage;
        return false;
    }
}
