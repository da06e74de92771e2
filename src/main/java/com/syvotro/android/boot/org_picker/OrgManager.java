/*
 * Fetches the organisation list through OrgUseCase and HttpOrgGateway, caches it in shared
 * preferences as a JSON string under one key, and reads it back as a list. updateAddressInfo must
 * run before getErrMsg can report anything. With the default output port, a successful fetch is
 * stored automatically; a caller-supplied port receives the list instead and must call
 * storeAddressInfo itself to cache it.
 */
package com.syvotro.android.boot.org_picker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvotro.android.boot.org_picker.dto.OrgDto;
import com.syvotro.android.boot.org_picker.gateway.HttpOrgGateway;
import com.syvotro.android.boot.org_picker.interactor.OrgOutputPort;
import com.syvotro.android.boot.org_picker.interactor.OrgUseCase;
import com.syvotro.android.boot.utils.SPUtils;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class OrgManager implements OrgOutputPort {


    private final String ADDRESS_KEY = "merchant_org_info";

    private OrgUseCase mUseCase;
    private HttpOrgGateway mGateway;


    public String getErrMsg(){
        if (mGateway != null){
            return mGateway.getErrorMessage();
        }
       return "";
    }

    /**
     * 从服务器获取地址列表 并存入sp
     */
    public void updateAddressInfo(OrgOutputPort outputPort){
        // Each call replaces the gateway and use case, so the use case's busy flag only covers
        // requests started on that same instance, and getErrMsg reads the newest gateway.
        this.mGateway = new HttpOrgGateway(HttpTools.getInstance());
        this.mUseCase = new OrgUseCase(mGateway, outputPort == null? this:outputPort);
        this.mUseCase.startGetAddress();
    }

    public void clearAddressInfo(){
        SPUtils.remove(Activities.getInstance().getContext(),ADDRESS_KEY);
    }

    /**
     * 存入sp
     */
    public void storeAddressInfo(List<OrgDto> addressDtoList){
        Gson gson = new Gson();
        String jsonStr = gson.toJson(addressDtoList);
        SPUtils.put(Activities.getInstance().getContext(),ADDRESS_KEY,jsonStr);
    }

    /**
     * 从SP中获取地址列表
     */
    public List<OrgDto> getAddressInfo(){
        List<OrgDto> list = new ArrayList<>();
        // With nothing stored the default is an empty string; if Gson yields null for it, the null
        // check below keeps the result an empty list.
        String jsonStr = (String) SPUtils.get(Activities.getInstance().getContext(),ADDRESS_KEY,"");
        Gson gson = new Gson();
        List<OrgDto> spList = gson.fromJson(jsonStr,new TypeToken<List<OrgDto>>(){}.getType());
        if( spList != null ){
            list.addAll(spList);
        }
        return list;
    }


    @Override
    public void toStartGetAddress() {

    }

    @Override
    public void getAddressSuccess(List<OrgDto> addressDtoList) {
        storeAddressInfo(addressDtoList);
    }

    @Override
    public void getAddressFailed() {

    }
}
