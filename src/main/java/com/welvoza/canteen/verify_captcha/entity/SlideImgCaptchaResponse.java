/*
 * Carries a success flag, the captcha data and an error message.
 */
package com.welvoza.canteen.verify_captcha.entity;

public class SlideImgCaptchaResponse {
    public boolean success;
    public SlideImgCaptchaData slideImgCaptchaData;
    public String errorMsg;
}
