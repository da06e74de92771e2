/*
 * Fetches the switch configuration by POSTing the supplier code and a fixed app type, then derives
 * the extra fields the server does not send directly. The parsed response is rejected when it
 * carries an error message, is not marked successful or has no data, and the error is kept for
 * getmErrorMessage. Otherwise confJson, when present, is parsed into the module switches, and
 * supplierModules is turned into the four feature flags. The call blocks on the network, so
 * callers run it off the UI thread.
 */
package com.syvotro.android.boot.switch_config.gateway;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取系统开关配置 端口实现
 */

public class HttpGetSwitchConfigGateway implements GetSwitchConfigGateway {
    private HttpTools mHttpTool;
    private String API_GTE_SWITCH_CONFIG = "/base/api/v1/module/appConf";//获取开关设置
    /**
     * Set only on a rejected response and never cleared, so a later failure that throws may report
     * the message of an earlier call.
     */
    private String mErrorMessage;//错误信息
    private Context context;

    public HttpGetSwitchConfigGateway(HttpTools httpTool, Context context) {
        mHttpTool = httpTool;
        this.context = context;
    }

    @Override
    public String getmErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public SwitchConfigDto getSwitchConfig(String supplierCode) {
        Map<String, String> params = new HashMap<>();
        params.put("supplierCode", supplierCode);
        params.put("appType", "QISHOU");

        StringResponse response = mHttpTool.post(API_GTE_SWITCH_CONFIG, params);

        Log.d("TAG", "getSwitchConfig: " + response);
        ZysHttpResponse<SwitchConfigDto> dao = ZysApiUtil.parseResponse(response, SwitchConfigDto.class);

        if (!TextUtils.isEmpty(dao.errorMessage) || !dao.success || dao.data == null) {
            mErrorMessage = dao.errorMessage;
            return null;
        }
        SwitchConfigDto configDto = dao.data;

        // The parsed object replaces the whole module, so any switch missing from confJson loses
        // its previous value.
        if(!TextUtils.isEmpty(configDto.confJson)) {
           Gson gson = new Gson();
           SwitchConfigDto.ModuleConfigDto moduleConfigDto =  gson.fromJson(configDto.confJson, SwitchConfigDto.ModuleConfigDto.class);
           configDto.module = moduleConfigDto;
        }

        // A null list leaves all four flags false, but an empty string turns all of them on.
        if(configDto.supplierModules != null) {
            if (configDto.supplierModules.length() == 0) {
                configDto.dinnerOfferEnable = true;
                configDto.newsEnable = true;
                configDto.cabinetEnable = true;
                configDto.cameraEnable = true;
            } else {
                // Entries are "#"-separated numbers; for example "33#37" sets dinnerOfferEnable
                // and cabinetEnable, and numbers not listed below are ignored.
                String[] moduleList = configDto.supplierModules.split("#");
                for (String s : moduleList) {
                    if (Integer.parseInt(s) == 33) {
                        configDto.dinnerOfferEnable = true;
                    }
                    else if(Integer.parseInt(s) == 34) {
                        configDto.newsEnable = true;
                    }
                    else if(Integer.parseInt(s) == 37) {
                        configDto.cabinetEnable = true;
                    }
                    else if(Integer.parseInt(s) == 29) {
                        configDto.cameraEnable = true;
                    }
                }
            }

        }

        return configDto;
    }

}
