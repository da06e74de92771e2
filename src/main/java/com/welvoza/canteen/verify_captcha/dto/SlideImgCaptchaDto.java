/*
 * Plain public fields with no logic, the same set as SlideImgCaptchaData.
 */
package com.welvoza.canteen.verify_captcha.dto;

public class SlideImgCaptchaDto {
    public String key;
    public String backUrl;
    public String frontUrl;
    public int retryNum;
    public boolean limited;
    public int position;
    public int yPositon;
    public boolean enable;
}
