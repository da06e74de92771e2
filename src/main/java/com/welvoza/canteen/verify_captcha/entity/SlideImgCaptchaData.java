/*
 * Public fields with no methods; any field not filled stays null, 0 or false.
 */
package com.welvoza.canteen.verify_captcha.entity;

/**
 * 滑动拼图：会话key、Base64的背景图和滑块图
 */
public class SlideImgCaptchaData {
    public String key;
    public String backUrl;
    public String frontUrl;
    public int retryNum;
    public boolean limited;
    public int position;
    public int yPositon;
    public boolean enable;
}
