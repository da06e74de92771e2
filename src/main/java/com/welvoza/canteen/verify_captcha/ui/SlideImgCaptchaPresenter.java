/*
 * Receives captcha results from the use case and drives the view: it shows the loading indicator
 * when a request starts, hides it when the request ends or fails, and shows the error text on
 * failure. On success it stores the session key and decodes the two Base64 strings into bitmaps
 * for display. VerifyCaptchaPiece reads the stored key when the user submits the slider position.
 */
package com.welvoza.canteen.verify_captcha.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.welvoza.canteen.verify_captcha.R;
import com.welvoza.canteen.verify_captcha.entity.SlideImgCaptchaData;
import com.welvoza.canteen.verify_captcha.interactor.ISlideImgCaptchaOutputPort;

/**
 * 滑动拼图Presenter类
 */

public class SlideImgCaptchaPresenter implements ISlideImgCaptchaOutputPort {
    private Context mContext;
    private ISlideImgCaptchaView view;
    /**
     * Empty until the first successful fetch; only getSlideImgSuccess assigns it, so it holds the
     * key of the most recently shown puzzle.
     */
    private String seessionKey = "";

    public SlideImgCaptchaPresenter(Context mContext, ISlideImgCaptchaView view) {
        this.mContext = mContext;
        this.view = view;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getSlideImgSuccess(SlideImgCaptchaData slideImgCaptchaData) {
        view.hideLoadingView();
        seessionKey = slideImgCaptchaData.key;
        // Despite their names, backUrl and frontUrl are decoded as Base64 image data here: the
        // background from backUrl and the sliding piece from frontUrl.
        view.showSlideImgCaptcha(base64ToBitmap(slideImgCaptchaData.backUrl, false), base64ToBitmap(slideImgCaptchaData.frontUrl, true));
    }

    public String getSeessionKey() {
        return seessionKey;
    }

    @Override
    public void getSlideImgFailed(String error) {
        view.hideLoadingView();
        view.getSlideImgError(error);
    }

    @Override
    public void startRequest(String msg) {
        // The message is ignored; only the loading indicator is shown.
        view.showLoadingView();
    }

    @Override
    public void endRequest() {
        view.hideLoadingView();
    }

    public Bitmap base64ToBitmap(String base64String, boolean isNeedScale) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density scaling is turned off, so the bitmap keeps the pixel size stored in the encoded
        // image.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
        return bitmap;
    }

    /**
     * 缩放图片大小
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // 设置想要的大小
        float newWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.front_image_width);
        float newHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.front_image_height);
        // 计算缩放比例
        float scaleWidth = newWidth / bmpWidth;
        float scaleHeight = newHeight / bmpHeight;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        int biWidth = bitmap.getWidth();
        int biHeight = bitmap.getHeight();
        return bitmap;
    }
}
