/*
 * Its single method takes no input and returns nothing, so any result must reach callers some
 * other way.
 */
package com.welvoza.canteen.verify_captcha.interactor;

public interface ISlideImgCaptchaInputPort {
    void getSlideImgCaptcha();
}
