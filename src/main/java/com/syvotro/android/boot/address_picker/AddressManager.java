/*
 * Fetches the address list over HTTP through an AddressUseCase and keeps it in shared preferences
 * as a JSON array under one key, then reads it back as a list. When updateAddressInfo gets a null
 * port, this object receives the callbacks, so a successful fetch is stored. When a caller passes
 * its own port, that port gets the callbacks and nothing is stored here.
 */
package com.syvotro.android.boot.address_picker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.address_picker.gateway.HttpAddressGateway;
import com.syvotro.android.boot.address_picker.interactor.AddressOutputPort;
import com.syvotro.android.boot.address_picker.interactor.AddressUseCase;
import com.syvotro.android.boot.utils.SPUtils;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理类
 * 存储的键名为 'merchant_org_info'
 */
public class AddressManager implements AddressOutputPort {
    private final String ADDRESS_KEY = "merchant_org_info";

    private AddressUseCase mUseCase;
    private HttpAddressGateway mGateway;

    /**
     * Returns an empty string before any update has run. Afterwards it gives the latest gateway's
     * recorded error, which can still be null if that request recorded none.
     */
    public String getErrMsg() {
        return mGateway != null ? mGateway.getErrorMessage() : "";
    }

    /**
     * 更新地址信息
     */
    public void updateAddressInfo(AddressOutputPort port) {
        // Each call builds a fresh gateway and use case, so getErrMsg reflects only the latest
        // request and the use case's busy flag does not span separate calls.
        mGateway = new HttpAddressGateway(HttpTools.getInstance());
        mUseCase = new AddressUseCase(mGateway, port != null ? port : this);
        mUseCase.startGetAddress();
    }

    /**
     * 清除地址信息
     */
    public void clearAddressInfo() {
        SPUtils.remove(Activities.getInstance().getContext(), ADDRESS_KEY);
    }

    /**
     * 存储地址信息
     */
    public void storeAddressInfo(List<AddressDto> addressDtoList) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(addressDtoList);
        SPUtils.put(Activities.getInstance().getContext(), ADDRESS_KEY, jsonStr);
    }

    /**
     * 获取地址信息
     */
    public List<AddressDto> getAddressInfo() {
        List<AddressDto> list = new ArrayList<>();
        // When nothing is stored, the default parses to a null list, so the check below makes the
        // result an empty list rather than null.
        String jsonStr = (String) SPUtils.get(Activities.getInstance().getContext(), ADDRESS_KEY, "");
        Gson gson = new Gson();
        List<AddressDto> spList = gson.fromJson(jsonStr, new TypeToken<List<AddressDto>>() {
        }.getType());
        if (spList != null) {
            list.addAll(spList);
        }
        return list;
    }

    @Override
    public void toStartGetAddress() {

    }

    @Override
    public void getAddressSuccess(List<AddressDto> addressDtoList) {
        // Only this default path persists data; a failed fetch leaves any previously stored list
        // as it was.
        storeAddressInfo(addressDtoList);
    }

    @Override
    public void getAddressFailed() {

    }
}
