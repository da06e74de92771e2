/*
 * One call with no arguments returns the whole fetch result as a SlideImgCaptchaResponse.
 */
package com.welvoza.canteen.verify_captcha.gateway;

import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaResponse;

public interface ISlideImgCaptchaGateWay {
    SlideImgCaptchaResponse getCaptchaInfo();
}
