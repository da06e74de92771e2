/*
 * Fetches slide-captcha data by POSTing to a fixed path under the given base URL and parses the
 * reply with ZysApiUtil into a SlideImgCaptchaDto. The result is copied into the app's own
 * SlideImgCaptchaResponse. On success each data field is copied across; on failure only errorMsg
 * is filled.
 */
package com.welvoza.canteen.verify_captcha.gateway;

import android.text.TextUtils;

import com.welvoza.canteen.verify_captcha.dto.SlideImgCaptchaDto;
import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaData;
import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpSlideImgCaptchaGateWay implements ISlideImgCaptchaGateWay {
    private static final String API = "base/api/v1/slideImgCaptcha";

    private HttpTools httpTool;
    private String baseUrl;

    public HttpSlideImgCaptchaGateWay(HttpTools httpTool, String baseUrl) {
        this.httpTool = httpTool;
        this.baseUrl = baseUrl;
    }

    @Override
    public SlideImgCaptchaResponse getCaptchaInfo() {
        // The path is appended directly, so baseUrl needs its own trailing slash.
        StringResponse stringResponse = httpTool.post(baseUrl + API);
        ZysHttpResponse<SlideImgCaptchaDto> dto = ZysApiUtil.parseResponse(stringResponse, SlideImgCaptchaDto.class);
        SlideImgCaptchaResponse response = new SlideImgCaptchaResponse();
        // success is always copied; slideImgCaptchaData stays null on failure, so callers check
        // success before reading it.
        response.success = dto.success;
        if (dto.success) {
            response.slideImgCaptchaData = new SlideImgCaptchaData();
            response.slideImgCaptchaData.retryNum = dto.data.retryNum;
            response.slideImgCaptchaData.limited = dto.data.limited;
            response.slideImgCaptchaData.position = dto.data.position;
            response.slideImgCaptchaData.yPositon = dto.data.yPositon;
            response.slideImgCaptchaData.key = dto.data.key;
            response.slideImgCaptchaData.backUrl = dto.data.backUrl;
            response.slideImgCaptchaData.frontUrl = dto.data.frontUrl;
            response.slideImgCaptchaData.enable = dto.data.enable;
        } else {
            // A server message containing the empty-return phrase is replaced by a friendlier
            // user-facing text; any other message passes through unchanged, including a null or
            // empty one.
            if(!TextUtils.isEmpty(dto.errorMessage) && dto.errorMessage.contains("返回值为空")) {
                response.errorMsg = "遗憾，服务器开小岔了";
            } else {
                response.errorMsg = dto.errorMessage;
            }
        }
        return response;
    }
}
