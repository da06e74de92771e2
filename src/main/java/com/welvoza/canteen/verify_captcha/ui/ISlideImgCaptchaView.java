/*
 * The view hides or shows loading, shows the two puzzle bitmaps, and takes an error message.
 */
package com.welvoza.canteen.verify_captcha.ui;

import android.graphics.Bitmap;

public interface ISlideImgCaptchaView {
    void showLoadingView();

    void hideLoadingView();

    void showSlideImgCaptcha(Bitmap backgroundBitmap, Bitmap frontBitmap);

    void getSlideImgError(String errorMsg);
}
