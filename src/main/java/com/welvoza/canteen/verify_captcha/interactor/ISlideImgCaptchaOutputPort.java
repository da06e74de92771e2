/*
 * Receives the data on success or an error string on failure, plus startRequest with a message and
 * endRequest around the request.
 */
package com.welvoza.canteen.verify_captcha.interactor;

import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaData;

public interface ISlideImgCaptchaOutputPort {
    void getSlideImgSuccess(SlideImgCaptchaData slideImgCaptchaData);

    void getSlideImgFailed(String error);

    void startRequest(String msg);

    void endRequest();
}
