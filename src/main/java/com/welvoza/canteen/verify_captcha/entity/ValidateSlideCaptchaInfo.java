/*
 * The position is held as a string; the constructor only stores both values.
 */
package com.welvoza.canteen.verify_captcha.entity;

/**
 * 滑动结果：会话key和滑块位置
 */
public class ValidateSlideCaptchaInfo {
    public String sessionKey;
    public String position;

    public ValidateSlideCaptchaInfo(String sessionKey, String position) {
        this.sessionKey = sessionKey;
        this.position = position;
    }
}
