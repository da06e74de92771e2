/*
 * Inspects each non-200 response. The body is decoded as UTF-8 JSON, and if its error message
 * equals USER_DEL_EXCEPTION, the app-wide deleted-user port is notified and the body is replaced
 * with a disabled-or-deleted message. Any exception during decoding or comparison is printed, and
 * the response is returned as it came.
 */
package com.syvotro.android.boot;

import android.content.Context;

import com.google.gson.Gson;
import com.syvotro.android.boot.entity.ResponseJsonDto;
import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

public class UserDeletedInterceptor implements Interceptor {

    private Context context;

    public UserDeletedInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig requestConfig) {
        ByteArrayResponse byteArrayResponse = executor.execute(request, requestConfig);
        if (byteArrayResponse.httpCode != 200) {
            try {
                // A null body skips inspection, as does any 200 response.
                if (byteArrayResponse.response != null){
                    String response = new String(byteArrayResponse.response, "UTF-8");
                    ResponseJsonDto responseJsonDto = new Gson().fromJson(response, ResponseJsonDto.class);
                    if (responseJsonDto.errMsg.equals("USER_DEL_EXCEPTION")) {
                        AppContext.userDeletedInputPort.notifyUserDeleted();
                        // The replacement leaves errCode empty, unlike the timeout rewrite, which
                        // sets 408.
                        String r = "{\"errCode\":\"\",\"errMsg\":\"用户被停用或删除\"}";
                        byteArrayResponse.response = r.getBytes();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byteArrayResponse;
    }
}
