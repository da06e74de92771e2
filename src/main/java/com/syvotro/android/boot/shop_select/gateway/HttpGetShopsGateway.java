/*
 * Fetches the shop list with a POST to the manage-list endpoint, parses the body into ShopDto
 * records and wraps each one in a ShopEntity. When the response is unsuccessful or carries no
 * data, getShops returns null and keeps the server's message in errMsg. Callers read that message
 * through getErrMsg after the null return. errMsg is not cleared by a later successful call.
 */
package com.syvotro.android.boot.shop_select.gateway;

import com.syvotro.android.boot.shop_select.dto.ShopDto;
import com.syvotro.android.boot.shop_select.entity.ShopEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class HttpGetShopsGateway implements IGetShopsHttpGateway{
    private String errMsg;
    private final String API = "/base/api/v1/shop/manageList";
    private HttpTools httpTool;

    public HttpGetShopsGateway(HttpTools httpTool) {
        this.httpTool = httpTool;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public List<ShopEntity> getShops() {
        StringResponse stringResponse = httpTool.post(API);
        ZysHttpResponse<List<ShopDto>> dto = ZysApiUtil.parseResponseToList(stringResponse, ShopDto.class);
        if (dto.success && dto.data != null) {
            List<ShopEntity> list = new ArrayList<>();
            for (ShopDto shopDto : dto.data) {
                list.add(new ShopEntity(shopDto));
            }
            return list;
        } else {
            // Read by GetShopsUseCase through getErrMsg once it sees the null return.
            errMsg = dto.errorMessage;
            return null;
        }
    }
}
