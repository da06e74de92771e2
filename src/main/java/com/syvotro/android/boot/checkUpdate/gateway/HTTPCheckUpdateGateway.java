/*
 * Posts a fixed package parameter to the update endpoint through the injected HttpTools. It then
 * parses the reply into a CheckUpdateDto with ZysApiUtil and turns the nested version info into a
 * CheckUpdateEntity. A failure returns null and leaves its error text for getErrorMessage.
 */
package com.syvotro.android.boot.checkUpdate.gateway;

import android.text.TextUtils;

import com.syvotro.android.boot.checkUpdate.dto.CheckUpdateDto;
import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HTTPCheckUpdateGateway implements CheckUpdateGateway {
    private HttpTools mHttpTool; //http通信转换工具
    /**
     * Holds the error text from the most recent failed check; a successful check leaves it
     * unchanged.
     */
    private String mErrorMessage;

    private String API_CHECK_UPDATE = "http://cms.update.example:30020/getAppVersion"; //检查更新接口

    public HTTPCheckUpdateGateway(HttpTools httpTool) {
        mHttpTool = httpTool;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public CheckUpdateEntity toStartCheckUpdate() {
        Map<String, String> para = new HashMap<>();
        para.put("appPackage", "com.zqsy.horseMan");

        StringResponse response = mHttpTool.post(API_CHECK_UPDATE, para);
        ZysHttpResponse<CheckUpdateDto> updateDao = ZysApiUtil.parseResponse(response, CheckUpdateDto.class);

        // Success needs both an empty error message and non-null version info; in any other case
        // the caller gets null.
        if (TextUtils.isEmpty(updateDao.errorMessage) && updateDao.data.data != null)
        {
            CheckUpdateEntity entity = new CheckUpdateEntity(updateDao.data.data);
            return entity;
        } else {
            mErrorMessage = updateDao.errorMessage;
            return null;
        }
    }
}
